/*
 * A bottom dialog with three options that writes "One", "Three" or "Seven" into checkKindType of a
 * ChooseChatHistViewModel shared with the host activity, which is how the choice reaches that
 * activity.
 */
package com.bralatia.xiangmi.ui.report

import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.viewmodel.ChooseChatHistViewModel

/** Picks the time range of a select-all: the last one, three or seven days. */
class ChatHisTimeFragment : BaseDialogFragment() {

    private val mViewModel by activityViewModels<ChooseChatHistViewModel>()

    override fun getLayoutId() = R.layout.dialog_chat_his_time

    override fun initViews() {
        mapOf(R.id.tv_one_day to "One", R.id.tv_three_day to "Three", R.id.tv_seven_day to "Seven").forEach { (id, type) ->
            requireView().findViewById<View>(id).onClickNew {
                dismiss()
                // Tapping tv_three_day, for example, sets "Three", after the dialog has been
                // dismissed.
                mViewModel.checkKindType.value = type
            }
        }
    }

    override fun configDialog() = setDialogSize(Gravity.BOTTOM)
}
