package com.bralatia.xiangmi.core.ui.message.viewmodel

import android.util.Log

internal class MessageViewModelGetDyUnreadCount11(private val model: MessageViewModel,private val postunread:Int) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        Log.e("获取未读消息","获取praiseNoticeSender未读")
        model.dyunreadMsgCount.postValue((p1+postunread))
    }
}
