/*
 * Launches, in the caller's scope, a coroutine on the IO dispatcher that hands the conversation
 * list and view model to deleteTimeOutRedConversationInner.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.model.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns the Job from launch, so the caller can cancel or join the work.
 */
internal fun CoroutineScope.deleteTimeOutRedConversation(conversationList: List<Conversation>,model: MessageViewModel) = launch (
    Dispatchers.IO) {
    deleteTimeOutRedConversationInner(conversationList,model)
}
