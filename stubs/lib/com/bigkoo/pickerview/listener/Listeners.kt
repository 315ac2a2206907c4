package com.bigkoo.pickerview.listener

import android.view.View

/** Stands in for Android-PickerView's listeners: the chosen positions, one per column. */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}

/** Stands in for Android-PickerView's CustomListener: the picker's own layout, once inflated. */
fun interface CustomListener {
    fun customLayout(v: View)
}
