package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View

/**
 * Invoking it on any view has no effect at all.
 */
internal object PrivateConversationEmptyViewClick24 : (View) -> Unit {
    override fun invoke(it: View) {
        //Do nothing.
    }
}
