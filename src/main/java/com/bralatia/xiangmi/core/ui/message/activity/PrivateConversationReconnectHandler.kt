/*
 * Reacts to connection-state changes: once connected, it waits briefly, sends whatever text is in
 * the input box, then clears the box and the quote; when disconnected, it shows a reconnecting
 * toast.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PrivateConversationReconnectHandler(private val activity: PrivateConversationActivity) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            activity.lifecycleScope.launch {
                // Waits one second; lifecycleScope cancels the job if the activity is destroyed
                // during the wait.
                delay(1000)
                val chatMessage = activity.findViewById<EditText>(R.id.edit_text).text.toString()
                activity.sendChatMessage(chatMessage)
                activity.findViewById<EditText>(R.id.edit_text).setText("")
                //发送后清空引用 信息
                activity.mSendGiftViewModel.mQuoteInfo = null
            }
        } else {
            ToastUtils.show("网络异常，服务重新连接中...")
        }
    }
}
