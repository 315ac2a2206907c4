/*
 * Takes the IM's result of unpinned conversations: success records a flag under key and stores a
 * non-empty list in MessageViewModel.conversationCancelTop, and an error leaves both untouched.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.utils.SPUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

class CancelTopConversationsCallback(private val key:String,private val model: MessageViewModel) :
    RongIMClient.ResultCallback<List<Conversation>>() {
    override fun onSuccess(conversations: List<Conversation>?) {
        // The flag is committed even when the list is null or empty.
        SPUtils.commitBoolean(key, true)
        if (!conversations.isNullOrEmpty()) {
            /*获取已经取消置顶的会话列表*/
            /*更新已经取消置顶的列表*/
            model.conversationCancelTop = conversations
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }
}
