/*
 * Supplies a banner adapter that fills each page's image view from an ad bean, loading only
 * picture-type ads.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.constant.BannerResType
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

internal object PrivateConversationBannerAdapter : () -> BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun invoke(): BGABanner.Adapter<SimpleDraweeView, AdInfoBean> =
        BGABanner.Adapter { _: BGABanner?, view: SimpleDraweeView, model: AdInfoBean?, _: Int ->
            if (model?.resType == BannerResType.pic) {
                // FIT_CENTER shows the whole image inside the view, scaling it down rather than
                // cropping it.
                view.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                ImageUtils.loadImageNoResize(view, model.resUrl)
            }
        }
}
