/*
 * Shows a centred dialog built from a RealNameTipsBean in the arguments, and routes through
 * ARouter to one of the two verification screens whose paths are kept in RealNameAuthTipsDialog's
 * companion. Create it only through newInstance, because initViews reads the bean back and fails
 * without it. Each action button dismisses the dialog before anything else happens.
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

/**
 * Both verifications are missing: one button for the real-name and one for the real-person verification. Empty
 * texts in the bean leave the dialog's own.
 */
class DoubleRealNameAuthTipsDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_double_real_name_tips

    override fun initViews() {
        // The `!!` turns a missing bean into a crash, so the arguments must come from newInstance.
        val bean = requireArguments().getParcelable<RealNameTipsBean>(BEAN)!!
        if (bean.title.isNotEmpty()) requireView().findViewById<TextView>(R.id.tv_title).text = bean.title
        if (bean.content.isNotEmpty()) requireView().findViewById<TextView>(R.id.tv_content).text = bean.content
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_real_name).onClickNew { open(RealNameAuthTipsDialog.REAL_NAME_PATH) }
        requireView().findViewById<TextView>(R.id.tv_real_head).onClickNew { open(RealNameAuthTipsDialog.REAL_HEAD_PATH) }
    }

    /**
     * Closes first and then navigates, so the dialog is not left on top of the screen it opens.
     */
    private fun open(path: String) {
        dismiss()
        ARouter.getInstance().build(path).navigation()
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 40)
    }

    companion object {
        private const val BEAN = "bean"

        fun newInstance(bean: RealNameTipsBean) = DoubleRealNameAuthTipsDialog().apply { arguments = bundleOf(BEAN to bean) }
    }
}
