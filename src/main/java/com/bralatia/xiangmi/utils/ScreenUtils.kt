package com.bralatia.xiangmi.utils

import android.content.res.Resources

/** The screen's size in pixels, from the system's display metrics (no Context needed). Both call forms. */
object ScreenUtils {

    @get:JvmName("screenWidthValue")
    val screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels

    @get:JvmName("screenHeightValue")
    val screenHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels

    @get:JvmName("screenWidthFloatValue")
    val screenWidthFloat: Float get() = screenWidth.toFloat()

    val screenHeightFloat: Float get() = screenHeight.toFloat()

    fun getScreenWidth(): Int = screenWidth

    fun getScreenHeight(): Int = screenHeight

    fun getScreenWidthFloat(): Float = screenWidthFloat
}
