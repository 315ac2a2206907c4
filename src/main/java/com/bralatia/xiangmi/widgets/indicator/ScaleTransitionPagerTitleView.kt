package com.bralatia.xiangmi.widgets.indicator

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A tab title that turns from [normalColor] at [minScale] to [selectedColor] at full size as it is selected. */
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {

    var normalColor = 0
    var selectedColor = 0
    var minScale = 0.75f

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    override fun onSelectedPercent(percent: Float) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, percent))
        val scale = minScale + (1 - minScale) * percent
        scaleX = scale
        scaleY = scale
    }
}
