package com.bralatia.xiangmi.bean.beans

/**
 * The intimacy between two users: a push when it changes (with [tips] to insert into their chat) and part of the
 * chat's basic info.
 */
class IntimateBean(
    var userIds: List<Long> = emptyList(),
    var intimateLevel: Int = 0,
    var nextIntimateLevel: Int = 0,
    var intimateNum: Int = 0,
    var nextIntimateNum: Int = 0,
    /** Days the intimacy has lasted. */
    var days: Int = 0,
    var tips: List<String> = emptyList()
)
