/*
 * Waits one second after a failed batch, then reloads the conversation list.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import kotlinx.coroutines.delay

internal suspend fun reloadConversationsAfterError(viewModel: MessageViewModel) {
    delay(1000)
    viewModel.getConversationList()
}
