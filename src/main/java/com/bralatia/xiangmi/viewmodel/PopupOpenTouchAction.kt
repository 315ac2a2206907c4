package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangmi.helper.AppHelper

/**
 * Opens the touch target of the captured [CommonDialogMsgBean] (CommonDialogFragment popup).
 */
class PopupOpenTouchAction(private val data: CommonDialogMsgBean) : () -> Unit {
    override fun invoke() {
        // touchType and touchValue are read from the captured bean when invoked, not at
        // construction.
        AppHelper.openTouch(data.touchType, data.touchValue)
    }
}
