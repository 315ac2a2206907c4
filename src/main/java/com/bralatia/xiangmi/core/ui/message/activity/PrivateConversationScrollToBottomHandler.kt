/*
 * Asks the activity to smoothScrollToBottom on every call, ignoring the Long argument.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal class PrivateConversationScrollToBottomHandler(private val activity: PrivateConversationActivity) : (Long?) -> Unit {
    override fun invoke(p1: Long?) {
        activity.smoothScrollToBottom()
    }
}
