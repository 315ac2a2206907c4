package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/**
 * Stands in for Android-PickerView's OptionsPickerBuilder: a choice of one or two linked columns, shown as a
 * dialog in the caller's layout (which holds the wheels `options1`…`options3`). The colour, size and spacing
 * setters style the original's drawn wheels; the platform wheels here keep their own look.
 */
class OptionsPickerBuilder(val context: Context, val listener: OnOptionsSelectListener) {

    internal var layoutRes = 0
    internal var customListener: CustomListener? = null
    internal var option1 = 0
    internal var option2 = 0

    fun setLayoutRes(res: Int, listener: CustomListener) = apply { layoutRes = res; customListener = listener }
    fun setSelectOptions(option1: Int, option2: Int) = apply { this.option1 = option1; this.option2 = option2 }
    fun setContentTextSize(size: Int) = this
    fun setDividerColor(color: Int) = this
    fun setBgColor(color: Int) = this
    fun isDialog(dialog: Boolean) = this
    fun setTitleBgColor(color: Int) = this
    fun setTitleColor(color: Int) = this
    fun setCancelColor(color: Int) = this
    fun setSubmitColor(color: Int) = this
    fun setTextColorCenter(color: Int) = this
    fun setTextColorOut(color: Int) = this
    fun setItemVisibleCount(count: Int) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun isAlphaGradient(gradient: Boolean) = this
    fun isRestoreItem(restore: Boolean) = this
    fun isCenterLabel(center: Boolean) = this
    fun setOutSideColor(color: Int) = this

    fun <T> build() = OptionsPickerView<T>(this)
}
