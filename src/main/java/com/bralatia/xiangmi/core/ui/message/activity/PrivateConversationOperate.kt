/*
 * Implements IntimatePrivilegeActivity.Operate by simulating taps on the activity's video-phone
 * view and gift icon, so their existing click handlers do the work.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View
import android.widget.ImageView
import com.bralatia.xiangmi.core.R

internal class PrivateConversationOperate(private val activity: PrivateConversationActivity) : IntimatePrivilegeActivity.Operate {
    override fun openVideo() {
        activity.findViewById<View>(R.id.view_video_phone).performClick()
    }

    override fun openGift() {
        activity.findViewById<ImageView>(R.id.iv_gift).performClick()
    }
}
