package com.bralatia.xiangmi.widgets.layoutmanager

import android.content.Context
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/** Items in rows, wrapping to the next row when one is full. */
class MyFlexBoxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    init {
        flexWrap = FlexWrap.WRAP
    }
}
