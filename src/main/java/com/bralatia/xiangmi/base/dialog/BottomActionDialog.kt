package com.bralatia.xiangmi.base.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseBottomSheetFragment
import com.bralatia.xiangmi.bean.beans.BottomAction

/** A sheet of actions at the bottom: a tap closes it and hands the action to the listener. */
class BottomActionDialog : BaseBottomSheetFragment() {

    interface OnActionListener {
        fun operate(bottomAction: BottomAction)
    }

    private var actions: List<BottomAction> = emptyList()
    private var listener: OnActionListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_base_bottom_action

    override fun initViews() {
        // Rebuilt by the system without its actions: nothing to offer
        if (actions.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        val list = requireView().findViewById<LinearLayout>(R.id.ll_actions)
        val density = resources.displayMetrics.density
        actions.forEach { action ->
            list.addView(TextView(requireContext()).apply {
                text = action.name
                textSize = 16f
                gravity = Gravity.CENTER
                setOnClickListener {
                    dismiss()
                    listener?.operate(action)
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (50 * density).toInt()))
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    companion object {
        /** [dialog] again when given, else a new one, offering [actions]. */
        fun create(dialog: BottomActionDialog?, actions: MutableList<BottomAction>, listener: OnActionListener): BottomActionDialog =
            (dialog ?: BottomActionDialog()).also {
                it.actions = actions.toList()
                it.listener = listener
            }
    }
}
