package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The awards that opening VIP gives. */
@Parcelize
class NetCallVipVO(var awardList: List<AwardDetail>? = null) : Parcelable
