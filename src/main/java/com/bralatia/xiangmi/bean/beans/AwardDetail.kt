package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One award (also the award push: an award was granted). */
@Parcelize
data class AwardDetail(
    var awardName: String = "",
    var awardCount: Int = 0,
    var awardPic: String? = null
) : Parcelable
