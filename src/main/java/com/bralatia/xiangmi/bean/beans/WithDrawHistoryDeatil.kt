/*
 * Parcelable page of WithDrawHistoryBean entries plus a hasMore string; both fields start empty.
 */
package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WithDrawHistoryDeatil(
    var hasMore:String="",
    var list:MutableList<WithDrawHistoryBean> = mutableListOf()
):Parcelable
