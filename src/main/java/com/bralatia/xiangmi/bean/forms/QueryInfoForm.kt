package com.bralatia.xiangmi.bean.forms

/** A check of [type] (e.g. "RealNameAndRealPerson") between the signed-in user and [friendId]. */
data class QueryInfoForm(val friendId: Long, val type: String)
