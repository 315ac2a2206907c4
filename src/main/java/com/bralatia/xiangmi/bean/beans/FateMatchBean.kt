/*
 * Mutable holder for one fate-match entry: text, cash, friend profile, red-packet fields, two
 * timers and optional extra attributes.
 */
package com.bralatia.xiangmi.bean.beans

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; redPacketCome
 * stays null until set, which differs from false.
 */
data class FateMatchBean(
    var content: String = "",
    var cash: String = "",
    var friendId: Long = 0,
    var headPic: String = "",
    var nickname: String = "",
    var redPacketTtl: Long = 0,
    var redPacketCount: Int = 0,
    var redPacketCome: Boolean? = null,
    var textTpl: String = "",
    var chatText: String = "",
    var sendTimer: Long = 0,
    var rectimer: Long = 0,
    var extraAttribute: ExtraAttribute? = null
)
