package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View

/**
 * Accepts the click and does nothing with it or the view.
 * Clicks reach this handler and end here without any effect.
 * Invoking it on any view has no effect at all.
 * The clicked view is ignored; nothing runs when this fires.
 */
internal object PrivateConversationEmptyViewClick : (View) -> Unit {
    override fun invoke(it: View) {
        //Do nothing.
    }
}
