package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.database.HuanQueDatabase
import com.bralatia.xiangmi.utils.SessionUtils
import io.rong.imlib.model.Conversation

/**
 * Deletes the red-packet conversations of the fate match (users in the fate-match records) that were never
 * chatted with: the last message is still theirs. Runs on IO.
 */
internal fun deleteTimeOutRedConversationInner(conversationList: List<Conversation>, model: MessageViewModel) {
    val fateIds = HuanQueDatabase.getInstance().fateMatchDao().all().map { it.userId.toString() }.toSet()
    conversationList.filter { it.targetId in fateIds && it.senderUserId != SessionUtils.userId.toString() }
        .forEach { model.removeConversation(it.targetId, Conversation.ConversationType.PRIVATE) }
}
