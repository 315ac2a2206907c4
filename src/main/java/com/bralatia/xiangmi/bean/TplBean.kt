package com.bralatia.xiangmi.bean

/** A text template for a conversation: the tip text and the friend it is for. */
class TplBean {
    var textTpl: String = ""
    var friendId: Long = 0
}
