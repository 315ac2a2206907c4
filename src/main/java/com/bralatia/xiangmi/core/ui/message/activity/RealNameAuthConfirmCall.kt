/*
 * Implements the real-name tips dialog's confirm callback: confirming navigates through the
 * ARouter singleton to a fixed route, with no extras.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.ui.dialog.RealNameAuthTipsDialog

class RealNameAuthConfirmCall : RealNameAuthTipsDialog.ConfirmCall {
    /**
     * Confirming the dialog opens the "/realname/activity/RealHeadActivity" route.
     */
    override fun toZreal() {
        ARouter.getInstance()
            .build("/realname/activity/RealHeadActivity")
            .navigation()
    }
}
