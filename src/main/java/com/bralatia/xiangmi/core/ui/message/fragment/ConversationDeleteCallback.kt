package com.bralatia.xiangmi.core.ui.message.fragment

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class ConversationDeleteCallback(private val fragment: MessageFragment) : RongIMClient.ResultCallback<MutableList<Conversation>>() {
    /**
     * A null list is skipped; otherwise the whole returned list goes to the view model.
     */
    override fun onSuccess(p0: MutableList<Conversation>?) {
        if (p0 != null) {
            fragment.mMessageViewModel.deleteTimeOutRedConversation(p0)
        }
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
    }

}
