/*
 * Click handler that hides both the banner and its close button, looking each view up in the
 * activity's layout on every click.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View
import android.widget.ImageView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

class HideBannerClickListener(private val activity: PrivateConversationActivity) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.findViewById<BGABanner>(R.id.bga_banner).hide()
        activity.findViewById<ImageView>(R.id.iv_banner_close).hide()
    }
}
