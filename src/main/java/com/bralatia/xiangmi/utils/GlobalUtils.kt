package com.bralatia.xiangmi.utils

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bralatia.xiangmi.init.CommonInit

/** Colours from the app's resources and from the server's "#RRGGBB" / "#AARRGGBB" texts. */
object GlobalUtils {

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(CommonInit.getInstance().context, id)

    /** Throws IllegalArgumentException on a text that is not a colour. */
    fun formatColor(color: String): Int = Color.parseColor(color)

    /** The colour [color] names, or the resource [fallback] when it names none. */
    fun formatColor(color: String?, @ColorRes fallback: Int): Int =
        try {
            Color.parseColor(color)
        } catch (e: Exception) {
            getColor(fallback)
        }
}
