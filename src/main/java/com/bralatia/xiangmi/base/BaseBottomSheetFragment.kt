package com.bralatia.xiangmi.base

import android.view.Gravity
import android.view.WindowManager

/** A [BaseDialogFragment] that sits at the bottom at the screen's width, [getHeight] pixels high. */
abstract class BaseBottomSheetFragment : BaseDialogFragment() {

    /** The sheet's height in px, or a LayoutParams constant. */
    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun configDialog() {
        val window = dialog?.window ?: return
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getHeight())
    }
}
