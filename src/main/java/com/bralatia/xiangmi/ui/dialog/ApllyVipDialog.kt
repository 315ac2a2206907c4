package com.bralatia.xiangmi.ui.dialog

import com.bralatia.xiangmi.base.OutsidePartDialog

/** The awards of a VIP payment: a destination outside this part, in its plainest form (a dialog that shows its name). */
class ApllyVipDialog : OutsidePartDialog() {
    companion object {
        fun newInstance(result: com.bralatia.xiangmi.bean.beans.AwardDetailList) = ApllyVipDialog()
    }
}
