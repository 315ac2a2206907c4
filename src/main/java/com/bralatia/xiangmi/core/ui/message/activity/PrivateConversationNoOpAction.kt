/*
 * Action with an empty body, for callers that need a callback but no behaviour.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal object PrivateConversationNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
