/*
 * Builds list chrome: a pink spinner for a SwipeRefreshLayout and, for an empty list, a centred
 * TextView as wide as its parent.
 */
package com.bralatia.xiangmi.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralatia.xiangmi.suger.dp2px

object MixedHelper {

    fun setSwipeRefreshStyle(layout: SwipeRefreshLayout) = layout.setColorSchemeColors(Color.parseColor("#F6318D"))

    /** A list's empty view: [text] centred. */
    fun getEmptyView(context: Context, text: String): View = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, dp2px(80), 0, dp2px(80))
        // The height wraps the text, so the padding above and below sets how tall the empty view
        // stands.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
