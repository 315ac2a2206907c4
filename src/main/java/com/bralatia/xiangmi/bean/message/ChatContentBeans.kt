package com.bralatia.xiangmi.bean.message

/** The content of a picture message. */
class ChatImageBean(var remoteUri: String = "")

/** The record of a call in a chat: [type] its end, [duration] in seconds, [callType] "Video" or "Voice". */
class VoiceCommunicationSimulate(
    var callType: String = "",
    var type: String = "",
    var duration: Long = 0,
    var createUserID: Long = 0
)

/** An animated expression (dice, rock-paper-scissors) and its [result]. */
class ExpressionAnimationBean(var name: String = "", var result: String = "")
