/*
 * Returns false for every touch, so events stay unconsumed and reach the view's own handling.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.view.MotionEvent
import android.view.View

class OperationTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
