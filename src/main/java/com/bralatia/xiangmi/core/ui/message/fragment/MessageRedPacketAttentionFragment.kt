/*
 * A dialog that shows the fragment_message_red_packet_attention layout and dismisses itself when
 * its iv_pic image is tapped.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.view.ViewGroup
import android.widget.ImageView

import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.suger.onClickNew

class MessageRedPacketAttentionFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return com.bralatia.xiangmi.core.R.layout.fragment_message_red_packet_attention
    }

    override fun initViews() {
        // requireView throws if the layout is not inflated yet, so this must run after the view
        // exists.
        requireView().findViewById<ImageView>(com.bralatia.xiangmi.core.R.id.iv_pic).onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 35, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
