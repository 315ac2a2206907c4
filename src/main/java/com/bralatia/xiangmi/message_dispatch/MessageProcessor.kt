package com.bralatia.xiangmi.message_dispatch

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralatia.xiangmi.bean.beans.AwardDetail
import com.bralatia.xiangmi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangmi.bean.beans.ChatUpStatusClosedBean
import com.bralatia.xiangmi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangmi.bean.beans.CommonToast
import com.bralatia.xiangmi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.bean.beans.NetCallMatchInviteBean
import com.bralatia.xiangmi.bean.beans.OpenVipList
import com.bralatia.xiangmi.bean.beans.TouchOpenInfo
import com.bralatia.xiangmi.bean.beans.UserAuthEventBean
import com.bralatia.xiangmi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangmi.bean.events.SystemUnreadCountEvent
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.bean.message.TopPushCommonBean
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.TextMessage
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus

/**
 * Hands the IM's incoming messages to the processors registered for them, on the main thread.
 *
 * A push message is told by its type (the IM message's objectName); its content JSON is parsed (Gson) into the
 * bean of that type, with `msgTime` set to the message's sent time when the JSON has none. The push types:
 *
 * | objectName         | processor                   | bean                   |
 * |--------------------|-----------------------------|------------------------|
 * | XM:Toast           | CommonToastMsgProcessor     | CommonToast            |
 * | XM:CommonNotice    | CommonNoticeProcessor       | TopPushCommonBean      |
 * | XM:CommonPopup     | CommonPopupMsgProcessor     | CommonDialogMsgBean    |
 * | XM:ChatUp          | ChatUpMsgProcessor          | ChatUpMsgBean          |
 * | XM:ChatUpClosed    | ChatUpStatusClosedProcessor | ChatUpStatusClosedBean |
 * | XM:IntimateChange  | IntimateChangeProcessor     | IntimateBean           |
 * | XM:CallMatchInvite | NetCallMatchInviteProcessor | NetCallMatchInviteBean |
 * | XM:UserAuthChange  | UserAuthChangeProcessor     | UserAuthEventBean      |
 * | XM:GuideAward      | CommonGuideAwardList        | OpenVipList            |
 * | XM:Award           | CommonAwardProcessor        | AwardDetail            |
 * | XM:NetCall         | NetCallProcessor            | NetCallBean            |
 * | XM:FateMatch       | FateMatchProcessor          | FateMatchNormalBean    |
 * | XM:TouchOpen       | TouchOpenProcessor          | TouchOpenInfo          |
 *
 * Push messages are not kept in the IM's conversations. A private text or voice message from another user goes
 * to the PrivateMessageProcess processors as a [ChatParseMessage]; one from a notice sender is announced with
 * [SystemUnreadCountEvent].
 */
object MessageProcessor {

    interface CommonToastMsgProcessor { fun process(data: CommonToast) }
    interface CommonNoticeProcessor { fun process(data: TopPushCommonBean) }
    interface CommonPopupMsgProcessor { fun process(data: CommonDialogMsgBean) }
    interface ChatUpMsgProcessor { fun process(data: ChatUpMsgBean) }
    interface ChatUpStatusClosedProcessor { fun process(data: ChatUpStatusClosedBean) }
    interface IntimateChangeProcessor { fun process(data: IntimateBean) }
    interface NetCallMatchInviteProcessor { fun process(data: NetCallMatchInviteBean) }
    interface UserAuthChangeProcessor { fun process(data: UserAuthEventBean) }
    interface CommonGuideAwardList { fun process(data: OpenVipList) }
    interface CommonAwardProcessor { fun process(data: AwardDetail) }
    interface PrivateMessageProcess { fun process(data: ChatParseMessage) }
    interface NetCallProcessor { fun process(data: NetCallBean) }
    interface FateMatchProcessor { fun process(data: FateMatchNormalBean) }
    interface TouchOpenProcessor { fun process(data: TouchOpenInfo) }

    /** A push type: its objectName, the processor interface that takes it and its bean. */
    private class Route(val type: String, val processor: Class<*>, val bean: Class<*>, val call: (Any, Any) -> Unit)

    private inline fun <reified P : Any, reified T : Any> route(type: String, noinline call: (P, T) -> Unit) =
        Route(type, P::class.java, T::class.java) { p, d -> call(p as P, d as T) }

    private val routes = listOf(
        route<CommonToastMsgProcessor, CommonToast>("XM:Toast") { p, d -> p.process(d) },
        route<CommonNoticeProcessor, TopPushCommonBean>("XM:CommonNotice") { p, d -> p.process(d) },
        route<CommonPopupMsgProcessor, CommonDialogMsgBean>("XM:CommonPopup") { p, d -> p.process(d) },
        route<ChatUpMsgProcessor, ChatUpMsgBean>("XM:ChatUp") { p, d -> p.process(d) },
        route<ChatUpStatusClosedProcessor, ChatUpStatusClosedBean>("XM:ChatUpClosed") { p, d -> p.process(d) },
        route<IntimateChangeProcessor, IntimateBean>("XM:IntimateChange") { p, d -> p.process(d) },
        route<NetCallMatchInviteProcessor, NetCallMatchInviteBean>("XM:CallMatchInvite") { p, d -> p.process(d) },
        route<UserAuthChangeProcessor, UserAuthEventBean>("XM:UserAuthChange") { p, d -> p.process(d) },
        route<CommonGuideAwardList, OpenVipList>("XM:GuideAward") { p, d -> p.process(d) },
        route<CommonAwardProcessor, AwardDetail>("XM:Award") { p, d -> p.process(d) },
        route<NetCallProcessor, NetCallBean>("XM:NetCall") { p, d -> p.process(d) },
        route<FateMatchProcessor, FateMatchNormalBean>("XM:FateMatch") { p, d -> p.process(d) },
        route<TouchOpenProcessor, TouchOpenInfo>("XM:TouchOpen") { p, d -> p.process(d) },
    )
    private val privateRoute = route<PrivateMessageProcess, ChatParseMessage>("") { p, d -> p.process(d) }
    /** The types of a user's own messages: a text or a voice. */
    val privateTypes = setOf(TextMessage.OBJECT_NAME, HQVoiceMessage.OBJECT_NAME)

    /** A registration; an app-wide one has no owner. */
    private class Entry(val owner: LifecycleOwner?, val processor: Any)

    private val entries = CopyOnWriteArrayList<Entry>()
    private val gson = Gson()
    private val listener = RongIMClient.OnReceiveMessageListener { message, _ -> dispatch(message); false }

    /** Starts dispatching the IM's incoming messages, with no processors yet (once, at start, before registering). */
    fun install() {
        entries.clear()
        RongIMClient.registerStatusMessageTypes(routes.map { it.type })
        RongIMClient.removeOnReceiveMessageListener(listener)
        RongIMClient.addOnReceiveMessageListener(listener)
    }

    /** Registers [processor] (of one or more processor interfaces) while [owner] lives: it ends when the owner is destroyed. */
    fun registerEventProcessor(owner: LifecycleOwner, processor: Any) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val entry = Entry(owner, processor)
        entries.add(entry)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) entries.remove(entry)
        })
    }

    /** Registers [processor] for the app's whole life. */
    fun registerAppProcessor(processor: Any) {
        entries.add(Entry(null, processor))
    }

    fun removeProcessors(owner: LifecycleOwner) {
        entries.removeAll { it.owner === owner }
    }

    /** Hands [message] to the processors of its type. */
    fun dispatch(message: Message) {
        val route = routes.find { it.type == message.objectName }
        if (route != null) {
            val bean = try {
                val json = JsonParser.parseString(message.content.encode()).asJsonObject
                if (!json.has("msgTime")) json.addProperty("msgTime", message.sentTime)
                gson.fromJson(json, route.bean)
            } catch (e: RuntimeException) {
                Log.w("MessageProcessor", "bad ${message.objectName} content", e)
                return
            }
            deliver(route, bean)
        } else if (message.objectName in privateTypes &&
            message.conversationType == Conversation.ConversationType.PRIVATE &&
            message.messageDirection == Message.MessageDirection.RECEIVE
        ) {
            // a notice sender's notice ("systemNoticeSender"…) is no user's message: the message tab's rows read it
            if (message.targetId.toLongOrNull() == null) EventBus.getDefault().post(SystemUnreadCountEvent())
            else deliver(privateRoute, ChatParseMessage(message))
            // the message list shows it at once
            EventBus.getDefault().post(ConversitionMessageRefreshBean())
        }
    }

    private fun deliver(route: Route, bean: Any) {
        for (entry in entries) {
            if (route.processor.isInstance(entry.processor)) route.call(entry.processor, bean)
        }
    }
}
