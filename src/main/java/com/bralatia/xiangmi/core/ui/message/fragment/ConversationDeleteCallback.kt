/*
 * Receives a private conversation list from RongIMClient and passes any non-null list to the
 * fragment's view model through deleteTimeOutRedConversation; a null list or an error changes
 * nothing.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ConversationDeleteCallback(private val fragment: MessageFragment) : RongIMClient.ResultCallback<MutableList<Conversation>>() {
    override fun onSuccess(conversations: MutableList<Conversation>?) {
        if (conversations != null) {
            fragment.mMessageViewModel.deleteTimeOutRedConversation(conversations)
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }

}
