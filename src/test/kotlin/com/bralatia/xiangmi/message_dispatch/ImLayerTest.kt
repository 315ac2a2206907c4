/*
 * Exercises the IM layer end to end under Robolectric, with a stub server standing in for the
 * backend. Messages posted to the server arrive at this client as pushes, and messages sent from
 * the client land in the server's queue for the target. Pushes go to processors bound to a
 * lifecycle owner, and sent or received chat messages become stored conversations. Setup connects
 * the client before each test. Each test then drives either the server, with postImMessage, or the
 * client, with RongCloudManager, and waits with idleUntil before asserting. The conversations
 * helper turns the callback-based conversation query into a blocking call.
 */
package com.bralatia.xiangmi.message_dispatch

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.bean.beans.CommonToast
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.pollImMessages
import com.bralatia.xiangmi.postImMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The IM layer: the stub server's IM, the client's store, the dispatch to processors. */
@RunWith(RobolectricTestRunner::class)
class ImLayerTest {

    /**
     * Signs in as the female stub user, so every push addressed to StubUser.FEMALE.id reaches this
     * client.
     */
    @get:Rule
    val rule = StubServerRule(StubUser.FEMALE)

    /**
     * A getter rather than a stored value, so each use reads RongIMClient.getInstance() again.
     */
    private val im get() = RongIMClient.getInstance()

    @Before
    fun connect() {
        // Every test assumes a connected client. Setup therefore waits on the reported connection
        // status and not merely on connect returning.
        RongCloudManager.connect()
        idleUntil { im.currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    @Test
    fun pushReachesTheOwnersProcessorOnTheMainThreadUntilTheOwnerIsDestroyed() {
        // A hand-made owner already in RESUMED lets the test decide when it dies, by setting its
        // lifecycle state.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        // Each entry pairs the toast content with whether process ran on the main looper.
        val toasts = mutableListOf<Pair<String, Boolean>>()
        MessageProcessor.registerEventProcessor(owner, object : MessageProcessor.CommonToastMsgProcessor {
            override fun process(data: CommonToast) {
                toasts += data.content to (Looper.myLooper() == Looper.getMainLooper())
            }
        })
        var received = 0
        // Counts every received message, including pushes that no processor records. This is how
        // the test knows the second push has arrived.
        val counter = RongIMClient.OnReceiveMessageListener { _, _ -> received++; false }
        RongIMClient.addOnReceiveMessageListener(counter)
        try {
            postImMessage(rule.server, StubUser.MALE, StubUser.FEMALE.id, "XM:Toast", """{"content":"你好"}""")
            idleUntil { toasts.isNotEmpty() }
            assertEquals(listOf("你好" to true), toasts)

            // Once the owner is DESTROYED, the registered processor must no longer be called for
            // later pushes.
            owner.lifecycle.currentState = Lifecycle.State.DESTROYED
            postImMessage(rule.server, StubUser.MALE, StubUser.FEMALE.id, "XM:Toast", """{"content":"再见"}""")
            // Waits for both messages to arrive rather than for a toast, since none is expected.
            // The toast list must still hold only the first entry.
            idleUntil { received == 2 }
            assertEquals(1, toasts.size)
        } finally {
            // Removes the counter even when an assertion fails, so it does not stay on the shared
            // client for later tests.
            RongIMClient.removeOnReceiveMessageListener(counter)
        }
        // Pushes are not kept as conversations.
        assertEquals(emptyList<Conversation>(), conversations())
    }

    @Test
    fun sendingStoresOnTheServerForTheTargetUser() {
        var result: Pair<Boolean, Message>? = null
        // Sends from the female client to the male user. The callback hands back the success flag
        // and the sent message, which the test waits for.
        RongCloudManager.sendMessage(StubUser.MALE.id.toString(), TextMessage.obtain("在吗")) { ok, message -> result = ok to message }
        idleUntil { result != null }
        assertTrue(result!!.first)
        assertEquals(Message.SentStatus.SENT, result!!.second.sentStatus)

        // Polls the male user's queue and picks the single message whose sender is "10002", the
        // female user's id here.
        val polled = pollImMessages(rule.server, StubUser.MALE).map { it.asJsonObject }.single { it["senderId"].asString == "10002" }
        assertEquals("RC:TxtMsg", polled["objectName"].asString)
        assertEquals("""{"content":"在吗"}""", polled["content"].asString)
        // A second poll comes back empty, so polling drains the queue.
        assertEquals(0, pollImMessages(rule.server, StubUser.MALE).size())
        assertEquals(listOf(StubUser.MALE.id.toString()), conversations().map { it.targetId })
    }

    @Test
    fun conversationsComeNewestFirstWithUnreadCountsPinAndClear() {
        // An older local tip in conversation 900, then two texts from the male user.
        RongCloudManager.sendSimulateMessage("900", "900", null, PRIVATE, "Initim_Attention", "亲密度升级", true,
            System.currentTimeMillis() - 60_000)
        // The local tip is stamped 60 seconds in the past, so these two later texts should put the
        // male user's conversation first.
        postImMessage(rule.server, StubUser.MALE, StubUser.FEMALE.id, "RC:TxtMsg", """{"content":"一"}""")
        postImMessage(rule.server, StubUser.MALE, StubUser.FEMALE.id, "RC:TxtMsg", """{"content":"二"}""")
        val male = StubUser.MALE.id.toString()
        // Waits until both texts are counted as unread on the first conversation.
        idleUntil { conversations().firstOrNull()?.unreadMessageCount == 2 }
        var list = conversations()
        // The male user's conversation has 2 unread and sorts first by recency. Conversation "900"
        // holds the single local tip, with 1 unread.
        assertEquals(listOf(male to 2, "900" to 1), list.map { it.targetId to it.unreadMessageCount })
        assertEquals("二", (list[0].latestMessage as TextMessage).content)

        // Pinning "900" puts it above the newer conversation. Clearing the male user's unread
        // status drops his count from 2 to 0.
        im.setConversationToTop(PRIVATE, "900", true, null)
        im.clearMessagesUnreadStatus(PRIVATE, male, null)
        list = conversations()
        assertEquals(listOf("900" to 1, male to 0), list.map { it.targetId to it.unreadMessageCount })
    }

    /**
     * Blocks until getConversationList answers. onError leaves list null, so a failure shows up as
     * idleUntil never being satisfied.
     */
    private fun conversations(): List<Conversation> {
        var list: List<Conversation>? = null
        im.getConversationList(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(t: List<Conversation>?) { list = t }
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        }, PRIVATE)
        idleUntil { list != null }
        return list!!
    }
}
