/*
 * Parcelable record of five strings, each empty by default, so it can be built with no arguments.
 */
package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithDrawHistoryBean(
    var typeText:String = "",
    var money:String = "",
    var realMoney:String = "",
    var statusText:String = "",
    var time:String = ""
    ):Parcelable
