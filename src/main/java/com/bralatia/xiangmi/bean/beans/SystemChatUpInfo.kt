package com.bralatia.xiangmi.bean.beans

/** A chat-up that the app sends for the signed-in [user]: [content] to each of [targetUsers]. */
class SystemChatUpInfo(
    var user: TargetUserObj? = null,
    var targetUsers: List<TargetUserObj> = emptyList(),
    var content: String = ""
)
