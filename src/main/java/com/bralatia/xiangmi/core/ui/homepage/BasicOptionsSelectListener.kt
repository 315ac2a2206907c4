/*
 * Handles a pick in a basic-info options picker. It takes the chosen bean by the first wheel's
 * index, writes its value into one field of a new UpdateUserInfoForm chosen by the activity's
 * current option type, and shows the item's name in the matching TextView. It then sends the form
 * to the view model. Only one field is set per form, so each pick sends a partial update, and an
 * unknown type returns before anything is sent.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import com.bralatia.xiangmi.core.R

class BasicOptionsSelectListener(
  private val list: List<BasicStatusBean>,
  private val activity: EditInfoActivity
) : OnOptionsSelectListener {
  override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
    // Only the first wheel is used; options2 and options3 are ignored, and options1 must be a
    // valid index into list.
    val bean = list[options1]
    val newInfo = UpdateUserInfoForm()
    when (activity.mCurrentItemOptionsType) {
      "EducationType" -> {
        newInfo.education = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_school)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "MarriageStatusType" -> {
        newInfo.marriageStatus = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_marriage)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "Height" -> {
        // Height and weight are stored as Int, so their itemValue must be a numeric string such as
        // "170"; a value like "170cm" makes toInt throw NumberFormatException.
        newInfo.height = bean.itemValue.toInt()
        var textView: TextView = activity.findViewById(R.id.tv_height)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "Weight" -> {
        newInfo.weight = bean.itemValue.toInt()
        var textView: TextView = activity.findViewById(R.id.tv_weight)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "LiveStatusType" -> {
        newInfo.liveStatus = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_live)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "HouseStatusType" -> {
        newInfo.houseStatus = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_house)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "LiveTogetherType" -> {
        newInfo.liveTogetherStatus = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_hqtj)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "CarStatusType" -> {
        newInfo.carStatus = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_car)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      "IncomeType" -> {
        newInfo.income = bean.itemValue
        var textView: TextView = activity.findViewById(R.id.tv_income)
        with(activity) { textView.showBasicInfo(bean.itemName) }
      }
      else -> return
    }
    // Reached only by the nine known types, after the on-screen text has already been updated.
    activity.mEditInfoViewModel.updateBasicInfo(newInfo)
  }
}
