package com.bralatia.xiangmi.widgets.svgaView

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that plays the animation it shows. */
class SVGAPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun startAnimation() {
        (drawable as? Animatable)?.start()
    }
}
