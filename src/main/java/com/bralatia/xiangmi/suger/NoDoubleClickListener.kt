/*
 * Forwards View clicks to onNoDoubleClick only when 500 ms have passed since this listener's last
 * accepted click.
 */
package com.bralatia.xiangmi.suger

import android.view.View
import java.util.Calendar

/**
 * desc :  防抖处理
 */
abstract class NoDoubleClickListener : View.OnClickListener {
    companion object {
        // 两次点击按钮之间的点击间隔不能少于500毫秒
        const val MIN_CLICK_DELAY_TIME = 500
    }

    private var lastClickTime: Long = 0
    abstract fun onNoDoubleClick(v: View?)
    override fun onClick(v: View) {
        val currentTime: Long = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickTime >=  MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks move the timer, so taps that are dropped never lengthen the
            // wait.
            lastClickTime = currentTime
            onNoDoubleClick(v)
        }
    }
}
