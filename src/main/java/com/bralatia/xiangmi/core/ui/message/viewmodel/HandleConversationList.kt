/*
 * Turns one page of private conversations from the IM into rows. Notice-sender conversations are
 * filtered out. An empty page either clears the list or ends loading. A non-empty page goes to
 * showConversation, and the first page also sweeps invalid conversations.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.model.Conversation

internal fun handleConversationList(model: MessageViewModel, conversations: MutableList<Conversation>?,timeStamp:Long){
    /**
     * 过滤加好友消息、系统通知消息、赞通知消息、
     * 评论通知消息等.
     */
    val filtered = conversations?.filter {
        /*过滤掉指定的消息*/
        it.targetId!="friendNoticeSender"&&
                it.targetId!="systemNoticeSender"&&
                it.targetId!="praiseNoticeSender"&&
                it.targetId!="commentNoticeSender"&&
                it.targetId!="postNoticeSender"
    }
    val list: MutableList<Conversation> =
        if (!filtered.isNullOrEmpty()) filtered as MutableList<Conversation> else arrayListOf()

    filtered?.let {
        // Taken from the filtered size, so a page holding only notice senders also marks
        // everything loaded; a null page leaves the flag as it was.
        model.conversationLoadAllFlag = it.size <= 0
    }
    if(list.isEmpty()){
        /*如果为空*/
        if(timeStamp==0L){
            /*首次进来的时候为空*/
            model.conversationListData.value = arrayListOf()
        }else{
            model.isLoadFinish().value = true
        }
        return
    }
    /*开始聚合*/
    model.showConversation(list,timeStamp!=0L, MessageViewModel.CONVERSATIONTYPE.ALL)

    if(timeStamp==0L){
        if(list.isNotEmpty()){
            /*如果是第一次进来的，移除无效的会话*/
            model.removeInvalidConversation()
        }

    }
}
