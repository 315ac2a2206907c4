package com.bralatia.xiangmi.bean.beans

/** A fate match: the matched friend and the tip for the conversation with them. */
class FateMatchNormalBean(var friendId: Long = 0, var tips: String = "")
