/*
 * Turns a common popup message into a non-cancelable dialog on whichever activity CommonInit
 * reports as current. The dialogtype field picks the dialog class, and both branches pass the same
 * title, content, picture, button texts and mode from the bean. Each callback pairs a no-op object
 * with an action that opens the bean's touch target through AppHelper.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.base.dialog.CommonDialogFragment
import com.bralatia.xiangmi.base.dialog.CommonDialogFragmentNew
import com.bralatia.xiangmi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.message_dispatch.MessageProcessor

/**
 * Processor for common popup messages.
 *
 * Shows a [CommonDialogFragment] (empty or "Normal" dialogtype) or [CommonDialogFragmentNew]
 * (other types) on the current activity.
 */
class CommonPopupMsgHandler : MessageProcessor.CommonPopupMsgProcessor {

    override fun process(data: CommonDialogMsgBean) {
        // For example, dialogtype "" or "Normal" goes to the else branch and CommonDialogFragment.
        // Any other value goes to CommonDialogFragmentNew.
        if (data.dialogtype.isNotEmpty() && data.dialogtype != "Normal") {
            // With no current activity, let is skipped and the message is dropped without showing
            // anything.
            CommonInit.instance.currentActivity?.let {
                CommonDialogFragmentNew.create(
                    title = data.title,
                    content = data.content,
                    pic = data.pic,
                    confirmBtnText = data.confirmBtnText,
                    cancelBtnText = data.cancelBtnText,
                    cancelable = false,
                    callback = CommonDialogFragmentNew.Callback(
                        PopupNoopActionNew,
                        PopupOpenTouchActionNew(data)
                    ),
                    mode = data.getMode()
                ).show(it)
            }
        } else {
            CommonInit.instance.currentActivity?.let {
                // The Callback gets a new PopupOpenTouchAction capturing this bean, so the touch
                // type and value are read only when that action runs.
                CommonDialogFragment.create(
                    title = data.title,
                    content = data.content,
                    pic = data.pic,
                    confirmBtnText = data.confirmBtnText,
                    cancelBtnText = data.cancelBtnText,
                    cancelable = false,
                    callback = CommonDialogFragment.Callback(
                        PopupNoopAction,
                        PopupOpenTouchAction(data)
                    ),
                    mode = data.getMode()
                ).show(it)
            }
        }
    }
}
