package com.bralatia.xiangmi.bean.beans

/**
 * The intimacy between the signed-in user and [targetId], the privileges of its levels, and a boost: for
 * [seconds] more, intimacy grows [incrPresent] percent faster.
 */
class PrivateIntimateInfo(
    var targetId: Long = 0,
    var intimate: IntimateBean = IntimateBean(),
    var cpInfo: Any? = null,
    var privilegeList: List<SingleIntimatePrivilege> = emptyList(),
    var seconds: Long = 0,
    var incrPresent: Int = 0
)
