package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View

/**
 * Accepts the click and does nothing with it or the view.
 */
internal object PrivateConversationEmptyViewClick15 : (View) -> Unit {
    override fun invoke(it: View) {
        //Do nothing.
    }
}
