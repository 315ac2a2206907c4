/*
 * Puts the builder's layout in a dialog and keeps the second wheel's items in step with the first
 * wheel's position.
 */
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bralatia.xiangmi.R
import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.view.WheelView

/**
 * Stands in for Android-PickerView's OptionsPickerView: the wheels of the builder's layout in a dialog. The
 * second column follows the first (back to its top on each change); [returnData] hands the positions to the
 * select listener, unless a column is empty. Closing the dialog otherwise chooses nothing.
 */
class OptionsPickerView<T> internal constructor(private val builder: OptionsPickerBuilder) {

    val dialogContainerLayout = FrameLayout(builder.context)
    val dialog = Dialog(builder.context).apply { setContentView(dialogContainerLayout) }
    private val wheels: List<WheelView>
    private var items1: List<T> = emptyList()
    private var items2: List<List<T>>? = null

    init {
        val view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, dialogContainerLayout, false)
        dialogContainerLayout.addView(view)
        wheels = listOf(R.id.options1, R.id.options2, R.id.options3).map { view.findViewById(it) }
        wheels[0].setOnValueChangedListener { _, _, position -> fillSecond(position, 0) }
        builder.customListener?.customLayout(view)
    }

    fun setPicker(options1: List<T>, options2: List<List<T>>? = null) {
        items1 = options1
        items2 = options2
        wheels[0].setItems(options1.map(::label))
        wheels[0].value = builder.option1.coerceIn(0, wheels[0].maxValue)
        fillSecond(wheels[0].value, builder.option2)
        wheels[1].visibility = if (options2 == null) View.GONE else View.VISIBLE
        wheels[2].visibility = View.GONE
    }

    private fun fillSecond(position: Int, select: Int) {
        val list = items2?.getOrNull(position) ?: return
        wheels[1].setItems(list.map(::label))
        wheels[1].value = select.coerceIn(0, wheels[1].maxValue)
    }

    private fun label(item: T) = (item as? IPickerViewData)?.getPickerViewText() ?: item.toString()

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun returnData() {
        val first = wheels[0].value
        if (first !in items1.indices) return
        val second = items2?.let { if (it.getOrNull(first).isNullOrEmpty()) return else wheels[1].value } ?: 0
        // Passes null as the view, and gives no answer when a column is empty, unlike
        // Android-PickerView, which passes the clicked view and always reports the current
        // positions.
        builder.listener.onOptionsSelect(first, second, 0, null)
    }
}
