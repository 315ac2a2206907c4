package com.bralatia.xiangmi.bean.beans

/** A push: the server closed the user's automatic chat-up. */
class ChatUpStatusClosedBean
