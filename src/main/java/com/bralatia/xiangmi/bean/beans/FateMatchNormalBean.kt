package com.bralatia.xiangmi.bean.beans

/** A fate match (the fate-match push): the matched friend, who they are, and the tip for the conversation with them. */
class FateMatchNormalBean(
    var friendId: Long = 0,
    var tips: String = "",
    var nickname: String = "",
    var headPic: String = "",
    var age: Int = 0,
    var city: String = "",
    var msgTime: Long = 0
)
