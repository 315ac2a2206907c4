package com.bralatia.xiangmi.base.dialog

import android.app.Dialog
import android.content.Context
import com.bralatia.xiangmi.R

/** A spinner over the screen while a request runs; the back key and taps outside do not close it. */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_base_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun showDialog() {
        if (!isShowing) show()
    }
}
