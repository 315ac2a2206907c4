package com.bralatia.xiangmi.manager

import com.bralatia.xiangmi.bean.events.RefreshChatResult
import com.bralatia.xiangmi.bean.events.RongConnectEvent
import com.bralatia.xiangmi.utils.SessionUtils
import com.google.gson.JsonObject
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.UnknownMessage
import org.greenrobot.eventbus.EventBus

/** The app's side of the IM: connecting with the signed-in user's session, sending, local tips, unread counts. */
object RongCloudManager {

    /** The states of [RongConnectEvent]. */
    const val RONG_CONNECTED = 1
    const val RONG_DISCONNECTED = 0

    /** The session of the last connect. */
    private var connectedSession: String? = null

    /** Connects with the session when a user is signed in and the IM is not connected with it; else signs the IM out. */
    fun connect() = connectRongCloudServerWithComplete(null, false)

    /**
     * Connects with the signed-in user's session ([force]: even when connected already), posts [RongConnectEvent]
     * with the outcome and answers [callback] with it.
     */
    fun connectRongCloudServerWithComplete(callback: ((Boolean) -> Unit)?, force: Boolean) {
        val sessionId = SessionUtils.sessionId
        if (SessionUtils.userId == 0L || sessionId.isNullOrEmpty()) {
            connectedSession = null
            RongIMClient.getInstance().logout()
            callback?.invoke(false)
            return
        }
        // Connected (or connecting) with this very session: nothing to do.
        val session = "${SessionUtils.baseUrl} ${SessionUtils.userId} $sessionId"
        val status = RongIMClient.getInstance().currentConnectionStatus
        if (!force && session == connectedSession && (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING)) {
            if (status == ConnectionStatus.CONNECTED) callback?.invoke(true)
            return
        }
        connectedSession = session
        RongIMClient.connect(SessionUtils.baseUrl, SessionUtils.userId.toString(), sessionId,
            object : RongIMClient.ConnectCallback() {
                override fun onSuccess(userId: String) = done(true)
                override fun onError(errorCode: RongIMClient.ErrorCode) = done(false)

                private fun done(connected: Boolean) {
                    EventBus.getDefault().post(RongConnectEvent(if (connected) RONG_CONNECTED else RONG_DISCONNECTED))
                    callback?.invoke(connected)
                }
            })
    }

    /** Sends [content] to the user [targetId]; [callback] gets whether it was sent and the stored message. */
    fun sendMessage(targetId: String, content: MessageContent, callback: (Boolean, Message) -> Unit) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, content,
            object : RongIMClient.SendMessageCallback() {
                override fun onSuccess(message: Message) = callback(true, message)
                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) = callback(false, message)
            })
    }

    /**
     * Inserts a local message (nothing is sent) of type [objectName] into the conversation [targetId], as sent by
     * [senderId] at [sentTime]: its content is {"content": [content], "extra": [extra]}; [unread] counts it unread.
     * An open chat shows it at once ([RefreshChatResult]).
     */
    fun sendSimulateMessage(
        targetId: String,
        senderId: String,
        extra: String?,
        type: Conversation.ConversationType,
        objectName: String,
        content: String,
        unread: Boolean,
        sentTime: Long
    ) {
        val body = JsonObject().apply {
            addProperty("content", content)
            extra?.let { addProperty("extra", it) }
        }
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderId, Message.ReceivedStatus(!unread),
            UnknownMessage(objectName, body.toString()), sentTime, object : RongIMClient.ResultCallback<Message>() {
                override fun onSuccess(message: Message?) = EventBus.getDefault().post(RefreshChatResult())
                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** The unread count of the private conversation [targetId]. */
    fun queryTargetUnMessage(targetId: String, callback: (Int) -> Unit) {
        RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId,
            object : RongIMClient.ResultCallback<Int>() {
                override fun onSuccess(count: Int?) = callback(count ?: 0)
                override fun onError(errorCode: RongIMClient.ErrorCode?) = callback(0)
            })
    }

    /** Joins the chat room [roomId]; [callback] gets whether it worked. */
    fun joinChatRoom(roomId: String, callback: (Boolean) -> Unit) {
        RongIMClient.getInstance().joinChatRoom(roomId, 0, object : RongIMClient.OperationCallback() {
            override fun onSuccess() = callback(true)
            override fun onError(errorCode: RongIMClient.ErrorCode?) = callback(false)
        })
    }
}
