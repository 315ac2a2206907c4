/*
 * Shows the "beans" string argument in a centred dialog sized to its content. Both image buttons
 * only dismiss the dialog and trigger no other action.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.suger.onClickNew

class ManRedDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(beans: String) = ManRedDialog().apply {
            val bundle = Bundle()
            bundle.putString("beans", beans)
            this.arguments = bundle
        }
    }

    override fun getLayoutId() = R.layout.dialog_manred_apply

    override fun initViews() {
        val beans = arguments?.getString("beans")
        // If the argument is absent, the text is set to null, which a TextView displays as empty.
        requireView().findViewById<TextView>(R.id.tv_coin).text = beans
        requireView().findViewById<ImageView>(R.id.iv_vip).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_recive).onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
