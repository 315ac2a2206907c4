package com.bralatia.xiangmi.utils

import android.net.Uri
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.suger.dp2px
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor

/** Pictures into Fresco views; a path without a host is read from the server (see [StringHelper.getOssImgUrl]). */
object ImageUtils {

    fun loadImageNoResize(view: SimpleDraweeView, url: String?) = load(view, url, 0, 0)

    /** Decoded at [widthDp] x [heightDp] when both are above 0. */
    fun loadImage(view: SimpleDraweeView, url: String?, widthDp: Float, heightDp: Float) =
        load(view, url, dp2px(widthDp), dp2px(heightDp))

    fun loadImageInPx(view: SimpleDraweeView, url: String?, widthPx: Int, heightPx: Int) =
        load(view, url, widthPx, heightPx)

    /** Blurred by [iterations] passes of a box blur of [radius] px, decoded at [widthDp] x [heightDp]. */
    fun loadImageWithBlur(view: SimpleDraweeView, url: String?, iterations: Int, radius: Int, widthDp: Int = 0, heightDp: Int = 0) =
        load(view, url, dp2px(widthDp), dp2px(heightDp), IterativeBoxBlurPostProcessor(iterations, radius))

    private fun load(view: SimpleDraweeView, url: String?, widthPx: Int, heightPx: Int, postprocessor: Postprocessor? = null) {
        if (url.isNullOrEmpty()) {
            view.setImageURI(null as Uri?, null)
            return
        }
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringHelper.getOssImgUrl(url)))
            .apply { if (widthPx > 0 && heightPx > 0) resizeOptions = ResizeOptions(widthPx, heightPx) }
            .setPostprocessor(postprocessor)
            .build()
        view.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.controller)
            .build()
    }
}
