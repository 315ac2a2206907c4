/*
 * Callback for optional strings that ignores its argument and does nothing.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal object PrivateConversationEmptyStringHandler : (String?) -> Unit {
    override fun invoke(p1: String?) {
        //Do nothing.
    }
}
