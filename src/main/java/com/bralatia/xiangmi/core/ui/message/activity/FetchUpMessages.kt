/*
 * Loads older messages, using the first listed message's id as the anchor, and marks the adapter
 * as fetching upward.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.bean.message.ChatParseMessage

suspend fun fetchUpMessages(activity: PrivateConversationActivity) {
    val upFirstMessage: ChatParseMessage? = activity.mAdapter.getItemOrNull(0)
    // A first item from system_android ends upward loading, and an empty list does nothing through
    // the null checks.
    if (upFirstMessage?.message?.senderUserId == "system_android") {
        return
    }
    upFirstMessage?.message?.let {
        activity.mPrivateConversationViewModel.getMessageList(it.messageId)
        activity.mAdapter.upFetchModule.isUpFetching = true
    }
}
