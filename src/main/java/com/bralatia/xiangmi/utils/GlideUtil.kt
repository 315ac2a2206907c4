package com.bralatia.xiangmi.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.suger.dp2pxf
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Pictures into any ImageView, plain or rounded. The app has no Glide: Fresco fetches them (a Fresco view takes
 * them directly). The context is the caller's, kept for the call form; the image lives as long as the view.
 */
object GlideUtil {

    /** Rounded by [radiusDp]; a whole circle when no radius is given. */
    fun loadCircular(context: Context, url: String?, view: ImageView, radiusDp: Int = CIRCLE) {
        into(view, url, if (radiusDp == CIRCLE) RoundingParams.asCircle() else RoundingParams.fromCornersRadius(dp2pxf(radiusDp)))
    }

    fun load(context: Context, url: String?, view: ImageView) = into(view, url, null)

    fun load(context: Context, @DrawableRes resId: Int, view: ImageView) = view.setImageResource(resId)

    private const val CIRCLE = -1

    private fun into(view: ImageView, url: String?, rounding: RoundingParams?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(null)
            return
        }
        val uri = Uri.parse(StringHelper.getOssImgUrl(url))
        if (view is SimpleDraweeView) {
            view.hierarchy.roundingParams = rounding
            view.setImageURI(uri, null)
            return
        }
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null).subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline recycles its bitmap after this call: the view keeps a copy.
                val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false) ?: return
                view.setImageDrawable(RoundedBitmapDrawableFactory.create(view.resources, copy).apply {
                    if (rounding?.roundAsCircle == true) isCircular = true
                    else cornerRadius = rounding?.cornersRadii?.get(0) ?: 0f
                })
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {}
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
