package com.bralatia.xiangmi.suger

import android.content.res.Resources

// The system's display metrics: usable before any Context exists (field initialisers, companions).
private val density: Float get() = Resources.getSystem().displayMetrics.density

fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

fun dp2pxf(dp: Int): Float = dp * density

@JvmName("intDp2pxf")
fun Int.dp2pxf(): Float = dp2pxf(this)
