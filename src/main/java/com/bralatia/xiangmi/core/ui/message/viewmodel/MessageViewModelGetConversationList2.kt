package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.utils.SPUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class MessageViewModelGetConversationList2(private val key:String,private val model: MessageViewModel) :
    RongIMClient.ResultCallback<List<Conversation>>() {
    override fun onSuccess(p0: List<Conversation>?) {
        SPUtils.commitBoolean(key, true)
        if (!p0.isNullOrEmpty()) {
            /*获取已经取消置顶的会话列表*/
            /*更新已经取消置顶的列表*/
            model.conversationCancelTop = p0
        }
    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
    }
}
