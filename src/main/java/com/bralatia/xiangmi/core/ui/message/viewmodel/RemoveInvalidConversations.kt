/*
 * Purges week-old conversations. It clears timed-out fate-match records and collects the numeric
 * target IDs whose sentTime is at least seven days old, skipping notice senders. It then asks the
 * view model to remove each one as a PRIVATE conversation, passing a shared counting callback.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.events.RemoveInvalidConversationEvent
import com.bralatia.xiangmi.manager.HuanViewModelManager

import io.rong.imlib.model.Conversation

import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.EventBus

internal fun removeInvalidConversations(aliveConversations: List<Conversation>, viewModel: MessageViewModel) {
    try {
        val oneWeekAgoMillis = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        HuanViewModelManager.getFateMatchViewModel().delTimeOutRecord(oneWeekAgoMillis)
        val invalidConversations = mutableListOf<Long>()
        for (conversation in aliveConversations) {
            try {
                val targetId = conversation.targetId
                // Notice-sender conversations are kept regardless of age.
                if (targetId == "friendNoticeSender" || targetId == "systemNoticeSender" ||
                    targetId == "praiseNoticeSender" || targetId == "commentNoticeSender"
                ) continue
                val isExpired = System.currentTimeMillis() - conversation.sentTime >= 7 * 24 * 60 * 60 * 1000L
                if (isExpired) {
                    // Non-numeric target IDs are dropped silently.
                    targetId.toLongOrNull()?.let { invalidConversations.add(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // With nothing expired, no removal, reload or event happens.
        if (invalidConversations.isEmpty()) return
        val totalCount = invalidConversations.size
        // Example: three expired IDs give totalCount 3, and the third reply to arrive triggers the
        // reload.
        val tempCount = AtomicInteger()
        for (targetId in invalidConversations) {
            viewModel.removeConversation(
                targetId.toString(),
                Conversation.ConversationType.PRIVATE,
                MessageViewModel.CONVERSATIONTYPE.ALL,
                RemoveInvalidConversationCallback(tempCount, totalCount, viewModel)
            )
        }
        if (invalidConversations.isNotEmpty()) {
            // Posted right after the removals are issued, not after their callbacks return.
            EventBus.getDefault().post(RemoveInvalidConversationEvent())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
