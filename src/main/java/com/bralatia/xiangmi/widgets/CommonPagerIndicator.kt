package com.bralatia.xiangmi.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** A page indicator that draws a picture (instead of a line) under the current title, sliding with the pager. */
class CommonPagerIndicator(context: Context) : LinePagerIndicator(context) {

    private var drawable: Drawable? = null

    fun setDrawableHeight(height: Float) { lineHeight = height }

    fun setDrawableWidth(width: Float) { lineWidth = width }

    fun setIndicatorDrawable(drawable: Drawable?) { this.drawable = drawable }

    override fun onDraw(canvas: Canvas) {
        drawable?.run {
            setBounds(lineRect.left.toInt(), lineRect.top.toInt(), lineRect.right.toInt(), lineRect.bottom.toInt())
            draw(canvas)
        }
    }
}
