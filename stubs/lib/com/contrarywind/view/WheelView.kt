package com.contrarywind.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * Stands in for Android-PickerView's WheelView: one column of a choice, drawn by the platform's wheel. A position
 * set in code tells the change listener as a scroll does.
 */
class WheelView(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    private var listener: OnValueChangeListener? = null

    override fun setOnValueChangedListener(listener: OnValueChangeListener?) {
        this.listener = listener
        super.setOnValueChangedListener(listener)
    }

    override fun setValue(value: Int) {
        val old = getValue()
        super.setValue(value)
        if (getValue() != old) listener?.onValueChange(this, old, getValue())
    }

    /** Shows [labels]; an empty list leaves one blank row. */
    fun setItems(labels: List<String>) {
        displayedValues = null
        minValue = 0
        maxValue = maxOf(labels.size - 1, 0)
        displayedValues = labels.ifEmpty { listOf("") }.toTypedArray()
        wrapSelectorWheel = false
    }
}
