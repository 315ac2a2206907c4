package com.bralatia.xiangmi.viewmodel

/**
 * No-op callback for the CommonDialogFragmentNew popup.
 */
object PopupNoopActionNew : () -> Unit {
    /**
     * Empty body; CommonPopupMsgHandler passes it as the first CommonDialogFragmentNew.Callback
     * argument.
     */
    override fun invoke() {}
}
