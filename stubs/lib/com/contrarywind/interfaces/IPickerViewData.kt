package com.contrarywind.interfaces

/** Stands in for Android-PickerView's IPickerViewData: an item that a wheel shows by its text. */
interface IPickerViewData {
    fun getPickerViewText(): String
}
