package com.bralatia.xiangmi.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.ui.dialog.CallDialog

/** The dialog shown over whatever screen is in front (the incoming call): one at a time. */
object GlobalDialogManager {

    private var current: DialogFragment? = null

    /** Rings [call] on the screen in front; false when no screen is in front to show it. */
    fun showCallDialog(call: NetCallBean): Boolean {
        val activity = CommonInit.instance.currentActivity as? FragmentActivity ?: return false
        closeDialog()
        current = CallDialog.newInstance(call).also { it.show(activity.supportFragmentManager, "CallDialog") }
        return true
    }

    /** Closes the dialog shown, if any. */
    fun closeDialog() {
        val dialog = current ?: return
        current = null
        if (dialog.isAdded) dialog.dismissAllowingStateLoss()
    }
}
