/*
 * Builds a title bar in code: a back icon in a square sized by dp2px(44), at the start edge and
 * centred vertically, and a 17sp title centred in the bar. Both views are public, so callers set
 * the title text and the back action.
 */
package com.bralatia.xiangmi.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.suger.dp2px

/** A page's title bar: a back button and the title. */
class HeaderPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val imageViewBack = ImageView(context).apply { setImageResource(R.drawable.ic_header_back) }

    val textTitle = TextView(context).apply { textSize = 17f }

    init {
        addView(imageViewBack, LayoutParams(dp2px(44), dp2px(44), Gravity.START or Gravity.CENTER_VERTICAL))
        addView(textTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
