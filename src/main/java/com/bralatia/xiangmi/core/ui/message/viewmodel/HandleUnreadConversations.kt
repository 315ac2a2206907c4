/*
 * Filters notice senders out of the unread conversations and passes one slice, up to currentIndex
 * pages of ten, to showConversation as more UNREAD rows; an empty result marks all loaded and
 * posts null.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.model.Conversation

private fun handleUnreadConversations(model: MessageViewModel,conversations: List<Conversation>?,currentIndex:Int,lastPostion:Int){
    /**
     * 过滤加好友消息、系统通知消息、赞通知消息、
     * 评论通知消息等.
     */
    val list = conversations?.filter {
        /*过滤掉指定的消息*/
        it.targetId!="friendNoticeSender"&&
                it.targetId!="praiseNoticeSender"&&
                it.targetId!="commentNoticeSender"&&
                it.targetId!="postNoticeSender"&&
                it.targetId!="systemNoticeSender"
    }
    if(list.isNullOrEmpty()){
        /*如果为空*/
        model.unreadconversationLoadAllFlag = true
        model.unReadconversationListData.postValue(null)
        return
    }
    /*进行切割，每页10条*/
    val step = list.size / 10
    
    conversations?.let {
        // step counts the full pages of ten, so 25 conversations give step 2, and a currentIndex
        // of 3 or more counts as all loaded.
        model.unreadconversationLoadAllFlag = currentIndex > step
    }
    if(currentIndex<=step){
        /*本页的开始角标与结束角标*/
        var tempStart = lastPostion
        val tempLast = currentIndex *10
        // With currentIndex 2 and lastPostion 10 the slice is items 10 until 20; a lastPostion
        // past 20 restarts the slice at 0.
        if(lastPostion > tempLast){
            tempStart = 0
        }
        model.showConversation(list.subList(tempStart,tempLast),true, MessageViewModel.CONVERSATIONTYPE.UNREAD)
    }else{
        /*不够一页*/
        var tempStart = lastPostion
        if(lastPostion > list.size){
            tempStart = 0
        }
        model.showConversation(list.subList(tempStart,list.size),true, MessageViewModel.CONVERSATIONTYPE.UNREAD)
    }
}
