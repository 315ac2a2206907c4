/*
 * Error callback that discards the throwable, so failures passed here are silently dropped.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal object PrivateConversationIgnoreErrorHandler : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        //Do nothing.
    }
}
