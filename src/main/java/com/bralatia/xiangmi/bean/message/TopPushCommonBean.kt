package com.bralatia.xiangmi.bean.message

/**
 * A top notice (a common-notice push): its button opens [touchType]/[touchValue]. [msgTime] is when it was sent
 * (epoch ms; the push's sent time when it does not carry one).
 */
class TopPushCommonBean(
    var headPic: String = "",
    var icon: String? = null,
    var title: String = "",
    var content: String = "",
    var touchType: String = "",
    var touchValue: String = "",
    var btnText: String = "",
    var msgTime: Long = System.currentTimeMillis()
)
