/*
 * Handles the SDK's answer to removing one conversation. The caller's callback is notified first.
 * On success, the matching entry is also removed from the view model's cached list, and that list
 * is written back deduplicated.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.LocalConversation

import io.rong.imlib.RongIMClient

internal class RemoveConversationCallback(
    private val callBack: RongIMClient.ResultCallback<Boolean?>?,
    private val conversationType: MessageViewModel.CONVERSATIONTYPE,
    private val viewModel: MessageViewModel,
    private val cId: String
) : RongIMClient.ResultCallback<Boolean?>() {
    override fun onSuccess(aBoolean: Boolean?) {
        callBack?.onSuccess(aBoolean)
        // ALL and every other type use conversationListData, and only UNREAD uses
        // unReadconversationListData.
        val tempItemList = when (conversationType) {
            MessageViewModel.CONVERSATIONTYPE.ALL -> viewModel.conversationListData.value
            MessageViewModel.CONVERSATIONTYPE.UNREAD -> viewModel.unReadconversationListData.value
            else -> viewModel.conversationListData.value
        }
        tempItemList?.let {
            if (it.isNotEmpty()) {
                // Only the last entry whose targetId equals cId is removed, in place. If the list
                // is empty or nothing matches, nothing is written back.
                it.findLast { t: LocalConversation -> t.conversation.targetId == cId }?.let { tempModel ->
                    tempItemList.remove(tempModel)
                    when (conversationType) {
                        MessageViewModel.CONVERSATIONTYPE.ALL ->
                            viewModel.conversationListData.value = viewModel.removeDuplicates(tempItemList)
                        MessageViewModel.CONVERSATIONTYPE.UNREAD ->
                            viewModel.unReadconversationListData.value = viewModel.removeDuplicates(tempItemList)
                        else ->
                            viewModel.conversationListData.value = viewModel.removeDuplicates(tempItemList)
                    }
                }
            }
        }
    }

    /**
     * Errors are only forwarded, and the cached lists stay unchanged.
     */
    override fun onError(e: RongIMClient.ErrorCode?) {
        callBack?.onError(e)
    }
}
