package com.bralatia.xiangmi.bean

import io.rong.imlib.model.Conversation

/** A row of the message list: the IM conversation and the other user's name and picture once loaded. */
class LocalConversation(val conversation: Conversation, var showUserInfo: ChatUser? = null)
