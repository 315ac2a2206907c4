package com.bralatia.xiangmi.base.dialog

/** The [CommonDialogFragment] that popups of a dialog type other than "Normal" show. */
class CommonDialogFragmentNew : CommonDialogFragment() {

    /** The buttons' actions: [onCancel] first, then [onOk]. */
    class Callback(val onCancel: () -> Unit = {}, val onOk: () -> Unit = {})

    companion object {
        fun create(
            title: String,
            content: String,
            pic: String = "",
            confirmBtnText: String,
            cancelBtnText: String,
            cancelable: Boolean = true,
            callback: Callback,
            @Suppress("UNUSED_PARAMETER") mode: String = ""
        ): CommonDialogFragmentNew = CommonDialogFragmentNew().apply {
            setup(title, content, pic, confirmBtnText, cancelBtnText, cancelable, callback.onCancel, callback.onOk)
        }
    }
}
