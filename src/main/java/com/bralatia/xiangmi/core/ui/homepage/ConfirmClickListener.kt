package com.bralatia.xiangmi.core.ui.homepage

import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import kotlin.jvm.internal.Ref

/**
 * ObjectRef lets the picker be assigned after this listener is built. element is read only on
 * click.
 */
class ConfirmClickListener(private val basicOptions: Ref.ObjectRef<OptionsPickerView<BasicStatusBean>>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // returnData passes the current selection to the select listener before the picker closes.
        basicOptions.element!!.returnData()
        basicOptions.element!!.dismiss()
    }
}
