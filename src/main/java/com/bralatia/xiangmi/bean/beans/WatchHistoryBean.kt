/*
 * Carries one visit record (profile fields, visit count and time) as a Serializable data class
 * with value-based equality and copy.
 */
package com.bralatia.xiangmi.bean.beans

import java.io.Serializable

data class WatchHistoryBean(
    var headPic: String = "",
    var nickName: String = "",
    var sex: String = "",
    var userId: Long = 0,
    var visitCount: Int = 0,
    var visitTime: String = "",
    var age: Int = 0
) : Serializable
