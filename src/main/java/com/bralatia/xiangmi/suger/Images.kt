package com.bralatia.xiangmi.suger

import androidx.annotation.DrawableRes
import com.bralatia.xiangmi.utils.ImageUtils
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView

/** Loads [url], decoded at [widthDp] x [heightDp] when both are given. */
fun SimpleDraweeView.loadImage(url: String?, widthDp: Float = 0f, heightDp: Float = 0f) =
    ImageUtils.loadImage(this, url, widthDp, heightDp)

fun SimpleDraweeView.loadImageInPx(url: String?, widthPx: Int, heightPx: Int) =
    ImageUtils.loadImageInPx(this, url, widthPx, heightPx)

fun SimpleDraweeView.loadImageNoResize(url: String?) = ImageUtils.loadImageNoResize(this, url)

/** Shows a drawable of the app through Fresco. */
fun SimpleDraweeView.loadImageLocal(@DrawableRes resId: Int) {
    setImageURI(UriUtil.getUriForResourceId(resId), null)
}
