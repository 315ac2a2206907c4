package com.bralatia.xiangmi.bean.events

/** Asks the player screen to open the private chat with [targetId]. */
class OpenPrivateChatRoomEvent(val targetId: Long, val nickname: String, val headPic: String)
