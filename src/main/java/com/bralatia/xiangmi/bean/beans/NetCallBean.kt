package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An incoming call as the push brings it: [callType] "Video" or "Voice", the caller, and the price text parts
 * ([freeText] first, else [freeTimeLength] seconds free then [beans] coins a minute, with [discountName]).
 */
@Parcelize
data class NetCallBean(
    var callId: Long = 0,
    var callType: String = "",
    var callerInfo: CallerInfo = CallerInfo(),
    var freeText: String = "",
    var freeTimeLength: Int = 0,
    var beans: Int = 0,
    var discountName: String = ""
) : Parcelable

@Parcelize
data class CallerInfo(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = ""
) : Parcelable
