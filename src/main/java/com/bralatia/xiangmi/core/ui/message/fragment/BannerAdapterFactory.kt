/*
 * Supplies the binder for a BGABanner of SimpleDraweeView items built from AdInfoBean models. Each
 * call to invoke builds a new adapter, and that adapter fills only the picture-type entries.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.constant.BannerResType
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

object BannerAdapterFactory : (() -> BGABanner.Adapter<SimpleDraweeView, AdInfoBean>) {
    override fun invoke(): BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
        return BGABanner.Adapter { banner, itemView, model, position ->
            if (model?.resType == BannerResType.pic) {
                itemView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                ImageUtils.loadImageNoResize(itemView, model?.resUrl)
            }
        }
    }
}
