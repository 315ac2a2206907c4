package com.bralatia.xiangmi.utils

import android.os.SystemClock

object ClickListenerUtils {
    private var lastClick: Long? = null

    /** True for a click within 500 ms of the one before. */
    fun isDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val double = lastClick?.let { now - it < 500 } == true
        lastClick = now
        return double
    }
}
