package com.bralatia.xiangmi.widgets.svgaView

import android.graphics.drawable.ColorDrawable
import com.opensource.svgaplayer.SVGAVideoEntity

/** An SVGA animation as a drawable; the SVGA stand-in draws no frames, so it shows nothing. */
class SVGADrawable(@Suppress("UNUSED_PARAMETER") videoItem: SVGAVideoEntity) : ColorDrawable()
