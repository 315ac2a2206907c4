/*
 * Drops BaseQuickAdapter item clicks arriving under 500 ms after the last accepted one, forwarding
 * the rest to the subclass's onNoDoubleAdapterChildClick.
 */
package com.bralatia.xiangmi.suger

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.Calendar

/**
 * desc :  antiShake
 */
abstract class NoDoubleAdapterClickListener : OnItemClickListener {
    private val MIN_CLICK_DELAY_TIME = 500
    private var lastClickTime: Long = 0
    abstract fun onNoDoubleAdapterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    override fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
        val curClickTime = Calendar.getInstance().timeInMillis
        // lastClickTime starts at 0, so the first click passes; one 300 ms after an accepted click
        // is dropped.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime
            onNoDoubleAdapterChildClick(adapter, view, position)
        }
    }
}
