/*
 * Callback with no arguments that dismisses the dialog it was built with.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.base.dialog.MyAlertDialog

class DismissDialogAction(private val dialog: MyAlertDialog) :
    Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
