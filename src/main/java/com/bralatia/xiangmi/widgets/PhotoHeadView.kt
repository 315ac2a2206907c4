/*
 * Shows a user picture clipped to a circle. The init sets Fresco circle rounding on the drawee
 * hierarchy, and setImage passes one dp size to loadImage as both width and height.
 */
package com.bralatia.xiangmi.widgets

import android.content.Context
import android.util.AttributeSet
import com.bralatia.xiangmi.suger.loadImage
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/** A round user picture. */
class PhotoHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {

    init {
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    fun setImage(url: String?, dp: Int) = loadImage(url, dp.toFloat(), dp.toFloat())
}
