/*
 * Touch callback that returns true for every view and event, ignoring both.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.view.MotionEvent
import android.view.View

internal object PrivateConversationTouchHandler : (View, MotionEvent) -> Boolean {
    override fun invoke(v: View, event: MotionEvent) = true
}
