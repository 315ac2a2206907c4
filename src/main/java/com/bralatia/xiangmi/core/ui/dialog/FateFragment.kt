/*
 * Shows a centred tips dialog that counts the users waiting for a video match and for a voice
 * match. The counts come from the head lists that newInstance puts in the arguments; OK closes it.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.onClickNew

/** The fate match: how many users wait for a video or a voice match. */
class FateFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(videoHeads: ArrayList<String>, audioHeads: ArrayList<String>) =
            FateFragment().apply { arguments = bundleOf("videoHeads" to videoHeads, "audioHeads" to audioHeads) }
    }

    override fun getLayoutId() = R.layout.dialog_home_tips

    override fun initViews() {
        val args = requireArguments()
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.home_fate_title)
        // Each count is the number of distinct heads, so a repeated head counts once; a missing
        // list counts as 0. For example, heads [a, a, b] give 2.
        requireView().findViewById<TextView>(R.id.tv_content).text = getString(R.string.home_fate_content,
            args.getStringArrayList("videoHeads")?.distinct()?.size ?: 0, args.getStringArrayList("audioHeads")?.distinct()?.size ?: 0)
        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew { dismiss() }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)
}
