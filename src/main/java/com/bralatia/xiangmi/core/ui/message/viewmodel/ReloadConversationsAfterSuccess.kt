/*
 * Waits one second after a successful batch, then reloads the conversation list.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import kotlinx.coroutines.delay

internal suspend fun reloadConversationsAfterSuccess(viewModel: MessageViewModel) {
    delay(1000)
    viewModel.getConversationList()
}
