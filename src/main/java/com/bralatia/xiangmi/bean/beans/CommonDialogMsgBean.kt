package com.bralatia.xiangmi.bean.beans

/**
 * A popup push. [dialogtype] empty or "Normal" shows the plain dialog, any other the new one; confirm opens
 * [touchType]/[touchValue].
 */
class CommonDialogMsgBean(
    var dialogtype: String = "",
    var title: String = "",
    var content: String = "",
    var pic: String = "",
    var confirmBtnText: String = "",
    var cancelBtnText: String = "",
    var touchType: String = "",
    var touchValue: String = "",
    private var mode: String = ""
) {
    /** The dialog's mode, as the push names it. */
    fun getMode(): String = mode
}
