package com.bralatia.xiangmi.bean.beans

import com.bralatia.xiangmi.bean.TplBean

/** A user that a chat-up goes to (or comes from). */
class TargetUserObj(
    var userId: Long = 0,
    var headPic: String = "",
    var extraAttribute: ExtraAttribute? = null,
    /** The tip shown in the conversation with this user. */
    var tipsInfo: TplBean? = null
)
