package com.bralatia.xiangmi.bean.beans

/** A call-match invite push: [userId] invites the signed-in user to a [callType] ("Voice" or "Video") call. */
class NetCallMatchInviteBean(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var callType: String = "Voice",
    var content: String = ""
)
