/*
 * Runs the week-old conversation purge on the IO dispatcher, so its scanning and cleanup calls run
 * off the caller's thread.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.model.Conversation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeInvalidConversationsInBackground(aliveConversations: List<Conversation>, viewModel: MessageViewModel) {
    withContext(Dispatchers.IO) {
        removeInvalidConversations(aliveConversations, viewModel)
    }
}
