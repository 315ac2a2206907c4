package com.bralatia.xiangmi.bean.forms

/** A call about one other user. */
data class FriendIdForm(val friendId: Long)
