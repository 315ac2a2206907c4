package com.bralatia.xiangmi.widgets.emotion

import android.content.Context
import android.text.SpannableString
import com.bralatia.xiangmi.R

object EmojiSpanBuilder {

    /** [text] for a text view; the emoji pictures are not in the tree, so their codes stay as written. */
    fun buildEmotionSpannable(context: Context, text: String): CharSequence = SpannableString(text)

    /** The picture of an animated expression: rock-paper-scissors, dice; 0 for others. */
    fun getPrivilegeResource(context: Context, name: String): Int = when (name) {
        "caiquan" -> R.drawable.icon_caiquan
        "shaizi" -> R.drawable.icon_shaizi
        else -> 0
    }
}
