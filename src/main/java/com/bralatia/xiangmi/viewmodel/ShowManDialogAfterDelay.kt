/*
 * Shows the given ManRedDialog on the current activity's fragment manager after 700 ms; the cast
 * requires that activity be an AppCompatActivity.
 */
package com.bralatia.xiangmi.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.ui.dialog.ManRedDialog
import kotlinx.coroutines.delay

private suspend fun showManDialogAfterDelay(manDialog: ManRedDialog) {
    delay(700)
    manDialog.show(
        (CommonInit.getInstance().currentActivity as AppCompatActivity).supportFragmentManager,
        "manDialog"
    )
}
