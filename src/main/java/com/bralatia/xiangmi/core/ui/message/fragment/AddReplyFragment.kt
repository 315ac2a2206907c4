/*
 * Dialog for typing a new quick reply. The ok button is marked while the field has text, and a
 * click sends the trimmed text to the activity-scoped view model. The dialog closes only on cancel
 * or when that view model's dismiss flag turns true, never on the ok click itself.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.viewmodel.FastReplyListViewModel
import com.bralatia.xiangmi.suger.onClick
import com.bralatia.xiangmi.suger.onClickNew

class AddReplyFragment : BaseDialogFragment() {

    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_reply
    }

    override fun initViews() {

        initViewModel()

        requireView().findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Selection follows the raw text, so whitespace alone still marks the button even
                // though the click handler ignores it after trimming. For example, "  " trims to
                // "" and nothing is sent.
                requireView().findViewById<TextView>(R.id.tv_ok).isSelected =
                    s != null && s.isNotEmpty()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew {
            val toString = requireView().findViewById<EditText>(R.id.et).text.toString().trim()
            if (toString.isNotEmpty()) {
                mFastReplyListViewModel.addQuickReply(toString)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 35, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun initViewModel() {
        mFastReplyListViewModel.addDismissFlag.observe(this) { t ->
            if (t == true) {
                dismiss()
                // The LiveData lives with the activity and hands its latest value to new
                // observers. Resetting it to null stops a later dialog from closing as soon as it
                // starts observing.
                mFastReplyListViewModel.addDismissFlag.value = null
            }
        }
    }
}
