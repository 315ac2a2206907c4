package com.bralatia.xiangmi.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bralatia.xiangmi.bean.beans.BasicStatusBean

/**
 * The getter lets the picker be assigned after this listener is built. It is read only on
 * click.
 */
class ConfirmClickListener(private val basicOptions: () -> OptionsPickerView<BasicStatusBean>?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // returnData passes the current selection to the select listener before the picker closes.
        basicOptions()!!.returnData()
        basicOptions()!!.dismiss()
    }
}
