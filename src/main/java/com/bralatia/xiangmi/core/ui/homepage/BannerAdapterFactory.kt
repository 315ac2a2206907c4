/*
 * Builds the banner adapter that fills each page view from a HomePagePicBean by loading its cover
 * picture, blurred when the bean asks for it, and showing a play icon only when the bean has a
 * video URL.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.view.View
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.bean.beans.HomePagePicBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

internal object BannerAdapterFactory : ()-> BGABanner.Adapter<View, HomePagePicBean> {
    override fun invoke() = BGABanner.Adapter<View, HomePagePicBean> { _, view, model, _ ->
        val image = view?.findViewById<SimpleDraweeView>(R.id.anchorPicture) ?: return@Adapter
        val playIcon = view.findViewById<ImageView>(R.id.iv_play) ?: return@Adapter
        if (model?.blur == true) {
            // Blurred covers are served through the OSS image processing parameters
            ImageUtils.loadImageNoResize(image,
                model.coverPic + "?x-oss-process=image/blur,r_50,s_50"
            )
        } else {
            ImageUtils.loadImageNoResize(image,
                model?.coverPic.toString()
            )
        }

        // isNullOrEmpty counts a null model as having no video, so the icon is hidden.
        if (model?.videoUrl.isNullOrEmpty()) {
            playIcon.hide()
        } else {
            playIcon.show()
        }
    }
}
