package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View

/**
 * Clicks reach this handler and end here without any effect.
 */
internal object PrivateConversationEmptyViewClick23 : (View) -> Unit {
    override fun invoke(it: View) {
        //Do nothing.
    }
}
