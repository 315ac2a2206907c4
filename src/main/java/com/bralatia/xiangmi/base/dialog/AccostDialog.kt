/*
 * Builds the prompt from a count that it keeps in the arguments bundle, so a rebuilt fragment
 * still has the count. Create the dialog through newInstance, because initViews reads the count
 * with requireArguments, which throws when there are no arguments.
 */
package com.bralatia.xiangmi.base.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.suger.onClickNew

/** The accost prompt: how many users wait to be accosted. */
class AccostDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(chatUpCount: Int) = AccostDialog().apply { arguments = bundleOf("chatUpCount" to chatUpCount) }
    }

    override fun getLayoutId() = R.layout.dialog_home_tips

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.home_accost_title)
        requireView().findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.home_accost_content, requireArguments().getInt("chatUpCount"))
        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew { dismiss() }
    }

    /**
     * The dialog is centred with a 40 dp margin on each side, because 40 is no more than
     * MAX_MARGIN_DP; its height wraps the content.
     */
    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)
}
