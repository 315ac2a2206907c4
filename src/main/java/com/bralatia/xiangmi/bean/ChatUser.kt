package com.bralatia.xiangmi.bean

/** The other user of a conversation, as the server answers it. */
data class ChatUser(var userId: Long = 0, var nickname: String = "", var headPic: String = "") {
    /** The user as a chat row shows it: the picture only. */
    constructor(headPic: String) : this(0, "", headPic)
}
