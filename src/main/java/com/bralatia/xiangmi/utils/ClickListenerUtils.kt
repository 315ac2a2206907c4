package com.bralatia.xiangmi.utils

import android.os.SystemClock

object ClickListenerUtils {
    private var lastClick = 0L

    /** True for a click within 500 ms of the one before. */
    fun isDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val double = now - lastClick < 500
        lastClick = now
        return double
    }
}
