package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A chat-up push: [userId] greets the signed-in user with [content] (the predestination dialog shows it). */
@Parcelize
data class ChatUpMsgBean(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var age: Int = 0,
    var city: String = "",
    var content: String = ""
) : Parcelable
