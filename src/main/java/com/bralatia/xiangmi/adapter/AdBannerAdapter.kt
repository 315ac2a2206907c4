/*
 * Each banner page's drawee view is bound to its ad; a null model, a null resUrl or an empty one
 * leaves the view showing whatever picture it had before.
 */
package com.bralatia.xiangmi.adapter

import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.facebook.drawee.view.SimpleDraweeView

/** Fills a banner page with its ad's picture. */
class AdBannerAdapter : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun fillBannerItem(banner: BGABanner?, itemView: SimpleDraweeView, model: AdInfoBean?, position: Int) {
        model?.resUrl?.takeIf { it.isNotEmpty() }?.let { itemView.setImageURI(it) }
    }
}
