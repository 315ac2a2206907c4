package com.bralatia.xiangmi.ui.dialog

import android.view.Gravity
import android.view.View
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment

/** The rules of a head picture; "去上传" closes it and runs [callback] (which opens the picker). */
class UpdateHeaderTipsDialog(private val callback: () -> Unit = {}) : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_update_header_tips

    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)

    override fun initViews() {
        requireView().findViewById<View>(R.id.tv_upload).setOnClickListener {
            dismiss()
            callback()
        }
    }
}
