/*
 * A centred dialog with one text field: on confirm, its trimmed content goes to a GetCode callback
 * and the dialog closes, while cancel closes without calling back.
 */
package com.bralatia.xiangmi.ui.dialog

import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.suger.onClickNew

/** Enters the code of the user who invited the signed-in user; [GetCode] gets it. */
class RegisterInviteCodeFragment : BaseDialogFragment() {

    interface GetCode {
        fun getCode(code: String)
    }

    private var call: GetCode? = null

    fun setCall(call: GetCode) {
        this.call = call
    }

    override fun getLayoutId() = R.layout.dialog_register_invite_code

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_confirm).onClickNew {
            // An empty field still calls back, with an empty string, so the caller has to check
            // it; with no callback set, confirm only closes the dialog.
            call?.getCode(requireView().findViewById<EditText>(R.id.et_invite_code).text.toString().trim())
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }
}
