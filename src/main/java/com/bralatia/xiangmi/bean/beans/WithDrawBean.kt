/*
 * Holds four withdrawal fields, three of them strings, with empty or zero defaults; @Parcelize
 * generates the Parcelable code.
 */
package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithDrawBean(
        var money: String = "",
        var quick: String = "",
        var realMoney: String = "",
        var tplId: Int = 0
):Parcelable
