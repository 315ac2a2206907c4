package com.bralatia.xiangmi.bean.message

import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.TextMessage
import io.rong.message.UnknownMessage
import java.util.UUID

/**
 * A chat item: an IM [message] with its type ([msgType]: "Text", "Voice", or the app's own type name) and its
 * parsed [content] (the text of a Text, the HQVoiceMessage of a Voice, the JSON of other types until parsed).
 */
class ChatParseMessage(val message: Message) {

    val msgType: String = when (message.objectName) {
        TextMessage.OBJECT_NAME -> "Text"
        HQVoiceMessage.OBJECT_NAME -> "Voice"
        else -> message.objectName
    }

    var content: Any? = when (val body = message.content) {
        is TextMessage -> body.content
        is UnknownMessage -> body.encode()
        else -> body
    }

    /** Picked in a selection list. */
    var checked = false

    /** A key of this item that stays the same while it is shown. */
    val mUUID: String = UUID.randomUUID().toString()

    val messageId: Int get() = message.messageId
    val sentTime: Long get() = message.sentTime
    val senderUserId: String get() = message.senderUserId
    val messageDirection: Message.MessageDirection get() = message.messageDirection
    val receivedStatus: Message.ReceivedStatus get() = message.receivedStatus
    val sentStatus: Message.SentStatus? get() = message.sentStatus
}
