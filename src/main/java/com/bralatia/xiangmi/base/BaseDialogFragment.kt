package com.bralatia.xiangmi.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * The dialogs' base: inflates [getLayoutId] and runs [initViews] once the view exists; [configDialog] runs when
 * the window is up and usually sizes it through [setDialogSize]. [order] ranks the dialog in the dialog queue.
 */
abstract class BaseDialogFragment : DialogFragment() {

    val logger by lazy { Logger(javaClass.simpleName) }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun configDialog() {}

    /** The rank in the dialog queue: the higher shows first. */
    open fun order(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        configDialog()
    }

    /**
     * Places the window at [gravity]. [width]: a LayoutParams constant when negative, a margin on each side in
     * dp up to [MAX_MARGIN_DP] (0: the screen's width), else the width in dp. [height]: a LayoutParams constant
     * when negative, else dp. [offsetY]: the distance from the [gravity] edge in dp.
     */
    fun setDialogSize(gravity: Int, width: Int = 0, height: Int = WindowManager.LayoutParams.WRAP_CONTENT, offsetY: Int = 0) {
        val window = dialog?.window ?: return
        val w = when {
            width < 0 -> width
            width <= MAX_MARGIN_DP -> resources.displayMetrics.widthPixels - 2 * dp(width)
            else -> dp(width)
        }
        window.setGravity(gravity)
        window.setLayout(w, if (height < 0) height else dp(height))
        window.attributes = window.attributes.also { it.y = dp(offsetY) }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        const val MAX_MARGIN_DP = 100
    }
}
