package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View

/**
 * The clicked view is ignored; nothing runs when this fires.
 */
internal object PrivateConversationEmptyViewClick25 : (View) -> Unit {
    override fun invoke(it: View) {
        //Do nothing.
    }
}
