/*
 * Shows one verification tip whose title and content come from a RealNameTipsBean in the
 * arguments. The confirm button dismisses the dialog and then hands control to the ConfirmCall
 * given to setCall, or to an ARouter route when none was given. The companion also holds both
 * route paths that DoubleRealNameAuthTipsDialog uses.
 */
package com.bralatia.xiangmi.ui.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.RealNameTipsBean
import com.bralatia.xiangmi.suger.onClickNew

/** A verification tip: its title and text, a close and a "go verify" button that runs the [ConfirmCall]. */
class RealNameAuthTipsDialog : BaseDialogFragment() {

    /** What "go verify" does; without one it opens the real-name verification. */
    fun interface ConfirmCall {
        fun toZreal()
    }

    /**
     * Kept only in this instance and not in the arguments, so a dialog the system recreates has
     * none, and confirm falls back to the real-name route.
     */
    private var call: ConfirmCall? = null

    fun setCall(c: ConfirmCall) {
        call = c
    }

    override fun getLayoutId(): Int = R.layout.dialog_real_name_tips

    override fun initViews() {
        val bean = requireArguments().getParcelable<RealNameTipsBean>(BEAN)!!
        // Unlike the double dialog, the bean's texts are set even when they are empty, which
        // replaces the layout's texts.
        requireView().findViewById<TextView>(R.id.tv_title).text = bean.title
        requireView().findViewById<TextView>(R.id.tv_content).text = bean.content
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_confirm).onClickNew {
            dismiss()
            (call ?: ConfirmCall { ARouter.getInstance().build(REAL_NAME_PATH).navigation() }).toZreal()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }

    companion object {
        private const val BEAN = "bean"
        const val REAL_NAME_PATH = "/realname/activity/RealNameActivity"
        const val REAL_HEAD_PATH = "/realname/activity/RealHeadActivity"

        fun newInstance(bean: RealNameTipsBean) = RealNameAuthTipsDialog().apply { arguments = bundleOf(BEAN to bean) }
    }
}
