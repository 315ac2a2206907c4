package com.bralatia.xiangmi.core.ui.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/** The birthday choice: a date up to 18 years ago; [listener] gets the chosen day, a cancel gets nothing. */
class BirthdayDatePicker(private val context: Context, private val listener: (Date, View?) -> Unit) {

    fun show() {
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -18) }
        DatePickerDialog(context, { view, year, month, day ->
            listener(Calendar.getInstance().apply { clear(); set(year, month, day) }.time, view)
        }, latest.get(Calendar.YEAR) - 7, 0, 1).apply {
            datePicker.maxDate = latest.timeInMillis
        }.show()
    }
}
