package com.bralatia.xiangmi.bean.events

import io.rong.imlib.model.Message

/** Asks the player screen to open the private chat with [targetId]. */
class OpenPrivateChatRoomEvent(val targetId: Long, val nickname: String, val headPic: String)

/** The newest message of a chat room that can be shown; [flag]: it came from the server. */
class ChatRoomMessageBean(val message: Message, val flag: Boolean)
