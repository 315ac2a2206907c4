package com.bralatia.xiangmi.bean.beans

/** A user's decorations carried with a message; only the chat bubble is read in this part. */
data class ExtraAttribute(
    var newChatBubble: String? = null,
    var headFrame: String? = null,
    var medal: String? = null,
    var nameColor: String? = null,
    var vip: Boolean = false
)
