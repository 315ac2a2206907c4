/*
 * Parcelable holder of five string fields, each empty by default, plus two mutable lists of
 * WithDrawBean and WithDrawType items, also empty by default.
 */
package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithDrawBeanList(
        var cash:String="",
        var customerUrl:String="",
        var withdrawTips:String="",
        var protocolName:String="",
        var protocolUrl:String="",
        var tplList:MutableList<WithDrawBean> = mutableListOf(),
        var typeList:MutableList<WithDrawType> = mutableListOf()
): Parcelable
