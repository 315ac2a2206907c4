package com.bralatia.xiangmi.helper

import android.content.res.Resources
import android.util.TypedValue
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.dp2pxf

object DensityHelper {

    fun dp2px(dp: Int): Int = dp.dp2px()

    fun sp2px(sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics).toInt()

    /** The radii (dp) of the top-left, top-right, bottom-right and bottom-left corners, in px as GradientDrawable takes them. */
    fun getCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): FloatArray =
        listOf(topLeft, topRight, bottomRight, bottomLeft).flatMap { listOf(dp2pxf(it), dp2pxf(it)) }.toFloatArray()
}
