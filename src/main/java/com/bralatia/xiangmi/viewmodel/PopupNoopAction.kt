package com.bralatia.xiangmi.viewmodel

/**
 * No-op callback for the CommonDialogFragment popup.
 */
object PopupNoopAction : () -> Unit {
    /**
     * Empty body; CommonPopupMsgHandler passes it as the first CommonDialogFragment.Callback
     * argument.
     */
    override fun invoke() {}
}
