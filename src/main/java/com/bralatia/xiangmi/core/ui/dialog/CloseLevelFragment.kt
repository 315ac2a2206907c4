/*
 * Shows a centred dialog with a privilege title, the intimacy level needed and a picture. All
 * three are read from the arguments that newInstance packs; OK closes it.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.utils.ImageUtils
import com.facebook.drawee.view.SimpleDraweeView

/** An intimacy privilege: its name, the level that unlocks it and its picture. */
class CloseLevelFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_close_level

    override fun initViews() {
        // With no arguments an empty bundle is read instead, so the title and picture come back
        // null and the level comes back 0, rather than throwing.
        val args = arguments ?: Bundle()
        requireView().findViewById<TextView>(R.id.tv_title).text = args.getString("title")
        requireView().findViewById<TextView>(R.id.tv_level).text = getString(R.string.close_level_need, args.getInt("needLevel"))
        // The picture URL travels under the "message" key, which is where newInstance stores it.
        ImageUtils.loadImageNoResize(requireView().findViewById<SimpleDraweeView>(R.id.sdv_pic), args.getString("message"))
        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35)
    }

    companion object {
        fun newInstance(title: String, needLevel: Int, message: String) = CloseLevelFragment().apply {
            arguments = bundleOf("title" to title, "needLevel" to needLevel, "message" to message)
        }
    }
}
