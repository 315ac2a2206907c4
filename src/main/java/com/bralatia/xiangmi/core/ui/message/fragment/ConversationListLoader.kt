/*
 * When invoked, asks RongIMClient for the private conversations, and the result goes to a
 * ConversationDeleteCallback bound to the same fragment.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ConversationListLoader(private val fragment: MessageFragment) : (() -> Unit) {
    override fun invoke() {
        RongIMClient.getInstance().getConversationList(
            ConversationDeleteCallback(fragment),
            Conversation.ConversationType.PRIVATE
        )
    }

}
