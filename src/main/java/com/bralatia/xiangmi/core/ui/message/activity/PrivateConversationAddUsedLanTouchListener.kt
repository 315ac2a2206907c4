/*
 * Touch listener that returns false for every event, so the view's own touch handling still runs.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.view.MotionEvent
import android.view.View

internal class PrivateConversationAddUsedLanTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
