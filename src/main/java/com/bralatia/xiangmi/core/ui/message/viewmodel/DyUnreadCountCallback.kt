/*
 * Receives the unread praise count and posts its sum with the post count captured earlier, so 3
 * praise and 2 post notices give 5.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import android.util.Log

internal class DyUnreadCountCallback(private val model: MessageViewModel,private val postunread:Int) : (Int) -> Unit {
    override fun invoke(praiseUnread: Int) {
        Log.e("获取未读消息","获取praiseNoticeSender未读")
        model.dyunreadMsgCount.postValue((praiseUnread+postunread))
    }
}
