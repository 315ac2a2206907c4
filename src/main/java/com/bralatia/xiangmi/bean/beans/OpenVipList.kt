package com.bralatia.xiangmi.bean.beans

/** A guide-award push; [msgType] "OpenVip" carries the awards of opening VIP. */
class OpenVipList(
    var msgType: String = "",
    var awardList: List<AwardDetail>? = null
)
