package com.bigkoo.pickerview

/** Stands in for Android-PickerView's resources: the sheet's window animation. */
object R {
    object style {
        @JvmField
        val picker_view_slide_anim = com.bralatia.xiangmi.R.style.picker_view_slide_anim
    }
}
