package com.bralatia.xiangmi.bean.beans

/** The intimacy between the signed-in user and [targetId]. */
class PrivateIntimateInfo(
    var targetId: Long = 0,
    var intimate: IntimateBean = IntimateBean()
)
