/*
 * Deferred action that resends the captured message through the activity when invoked.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.bean.message.ChatParseMessage

internal class PrivateConversationResendAction(private val activity: PrivateConversationActivity, private val tempData: ChatParseMessage) : () -> Unit {
    override fun invoke() {
        activity.resendMessage(tempData)
    }

}
