/*
 * A bottom dialog for one conversation that reports choices by setting flags on a
 * ConversationActionViewModel shared with the host activity, rather than through callbacks.
 * newInstance packs the target id and pin state into arguments. initViews copies the id into the
 * view model, labels the pin item, and wires each choice to set its flag and then dismiss.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangmi.suger.onClickNew

/** The long-press menu of a conversation: pin or unpin, delete, delete the expired red packets. */
class ConversationActionFragment : BaseDialogFragment() {

    private val mViewModel by activityViewModels<ConversationActionViewModel>()

    override fun getLayoutId() = R.layout.fragment_conversation_action

    override fun configDialog() = setDialogSize(Gravity.BOTTOM)

    override fun initViews() {
        val isNotTop = requireArguments().getBoolean("isNotTop")
        // targetId is set before any flag can change, so it is already in place when a choice sets
        // a flag.
        mViewModel.targetId = requireArguments().getString("targetId", "")
        val top = requireView().findViewById<TextView>(R.id.tv_top)
        top.text = if (isNotTop) "置顶" else "取消置顶"
        // The pin flag receives isNotTop itself: true asks to pin, false asks to unpin.
        top.onClickNew { choose { mViewModel.conversationTopFlag.value = isNotTop } }
        requireView().findViewById<TextView>(R.id.tv_delete).onClickNew { choose { mViewModel.deleteConversationFlag.value = true } }
        requireView().findViewById<TextView>(R.id.tv_delete_red).onClickNew { choose { mViewModel.deleteTimeoutRedConversationFlag.value = true } }
        // Cancel only dismisses and sets no flag.
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew { dismiss() }
    }

    private fun choose(action: () -> Unit) {
        action()
        dismiss()
    }

    companion object {
        fun newInstance(targetId: String, isNotTop: Boolean) =
            ConversationActionFragment().apply { arguments = bundleOf("targetId" to targetId, "isNotTop" to isNotTop) }
    }
}
