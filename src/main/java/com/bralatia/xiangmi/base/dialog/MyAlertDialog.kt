package com.bralatia.xiangmi.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.R

/** A confirm dialog: a title, a message, a cancel and an OK button. With [notTouchCancel] only the buttons close it. */
class MyAlertDialog(private val context: Context, private val notTouchCancel: Boolean = false) {

    private var dialog: Dialog? = null

    /** The buttons' actions: [cancel] first, then [ok]. */
    class MyDialogCallback(val cancel: (() -> Unit)?, val ok: (() -> Unit)?)

    /** Shows the dialog; a button runs its action and, with [autoDismiss], closes the dialog first. */
    fun showAlertWithOKAndCancel(
        message: String,
        callback: MyDialogCallback,
        messageTitle: String = context.getString(R.string.dialog_title_default),
        okText: String = context.getString(R.string.dialog_ok),
        cancelText: String = context.getString(R.string.dialog_cancel),
        autoDismiss: Boolean = true
    ) {
        val d = Dialog(context)
        d.setContentView(R.layout.dialog_base_alert)
        d.setCancelable(!notTouchCancel)
        d.setCanceledOnTouchOutside(!notTouchCancel)
        val title = d.findViewById<TextView>(R.id.tv_title)
        title.text = messageTitle
        title.visibility = if (messageTitle.isEmpty()) View.GONE else View.VISIBLE
        d.findViewById<TextView>(R.id.tv_message).text = message
        d.findViewById<TextView>(R.id.tv_ok).apply {
            text = okText
            setOnClickListener {
                if (autoDismiss) dismiss()
                callback.ok?.invoke()
            }
        }
        d.findViewById<TextView>(R.id.tv_cancel).apply {
            text = cancelText
            setOnClickListener {
                if (autoDismiss) dismiss()
                callback.cancel?.invoke()
            }
        }
        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
