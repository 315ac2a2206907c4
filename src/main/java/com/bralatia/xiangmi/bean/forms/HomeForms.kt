package com.bralatia.xiangmi.bean.forms

/** A page of a home tab's users: from [offset], at most [limit]. */
data class HomeUsersForm(val typeCode: String, val offset: Int, val limit: Int)

/** The users to greet. */
data class UserIdsForm(val userIds: List<Long>)
