/*
 * Builds the custom header of a basic-info options picker: it sets the title from the activity's
 * current option type and wires the confirm button to the picker. The title follows
 * mCurrentItemOptionsType at the moment the picker inflates its custom layout, so the activity
 * must set that type before the picker is created. A type not listed here leaves the title as the
 * layout gives it.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.core.R

class BasicOptionsCustomListener(
    private val activity: EditInfoActivity,
    private val basicOptions: () -> OptionsPickerView<BasicStatusBean>?
) : CustomListener {
    override fun customLayout(v: View) {
        val tvCertainTrue: View = v.findViewById(R.id.tv_certain)
        val title: TextView = v.findViewById(R.id.tv_title)
        // These keys must match the ones in BasicOptionsSelectListener, which decides which field
        // is saved for the same type.
        when (activity.mCurrentItemOptionsType) {
            "EducationType" -> {
                title.text = "学历"
            }

            "MarriageStatusType" -> {
                title.text = "情感状态"
            }

            "Height" -> {
                title.text = "身高"
            }

            "Weight" -> {
                title.text = "体重"
            }

            "LiveStatusType" -> {
                title.text = "居住情况"
            }

            "HouseStatusType" -> {
                title.text = "购房情况"
            }

            "LiveTogetherType" -> {
                title.text = "婚前同居"
            }

            "CarStatusType" -> {
                title.text = "购车情况"
            }

            "IncomeType" -> {
                title.text = "年收入"
            }
        }
        // The confirm handler reads basicOptions only when clicked, so the picker may
        // still be unset here.
        tvCertainTrue.setOnClickListener(
           ConfirmClickListener(basicOptions)
        )
    }
}
