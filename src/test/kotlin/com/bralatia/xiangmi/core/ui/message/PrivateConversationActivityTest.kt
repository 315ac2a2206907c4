/*
 * Drives PrivateConversationActivity as the female stub user chatting with the male user 10001,
 * with both sides going through the stub server's IM endpoints. open() builds the screen and waits
 * until the peer's title and blacklist status have loaded. send() types and taps send, reply()
 * posts as the male user, and received() reads what the male user got. The tests cover paging
 * older messages, failed sends and resends, blocking, VIP read receipts, quick replies, greeting
 * pictures and the intimacy dialog.
 */
package com.bralatia.xiangmi.core.ui.message

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.pollImMessages
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.utils.SessionUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.imlib.model.Message.SentStatus
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private typealias Chat = PrivateConversationActivity

/** 小雨 (10002) chats with 阿明 (10001) over the stub server and the IM replacement. */
@RunWith(RobolectricTestRunner::class)
class PrivateConversationActivityTest {

    @get:Rule
    val stub = StubServerRule(StubUser.FEMALE)

    private val im get() = RongIMClient.getInstance()

    @Before
    fun connect() {
        RongCloudManager.connect()
        idleUntil { im.currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    /**
     * setup() drives the activity through create, start and resume, so its loads have begun.
     */
    private fun chat(intent: Intent) = Robolectric.buildActivity(Chat::class.java, intent).setup().get()

    /**
     * Waiting for the blacklist status as well gives the blocking test a known starting state.
     */
    private fun open() = chat(Intent().putExtra("TargetUserId", "10001")).also {
        idleUntil { it.text(R.id.tv_title) == "阿明" && it.black != null }
    }

    /**
     * Polls the fragment manager until the tagged fragment exists and has created its view.
     */
    private fun Chat.shown(tag: String): View {
        var view: View? = null
        idleUntil { view = supportFragmentManager.findFragmentByTag(tag)?.view; view != null }
        return view!!
    }

    private fun Chat.text(id: Int) = findViewById<TextView?>(id)?.text
    private fun Chat.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Stays null until the setting view model has loaded the status.
     */
    private val Chat.black get() = mPrivateConversationSettingViewModel.blackStatus.value
    /**
     * Null while the adapter is empty.
     */
    private fun Chat.last() = mAdapter.data.lastOrNull()?.sentStatus
    private val Chat.texts get() = mAdapter.data.map { it.content }
    private fun Chat.send(text: String) = findViewById<EditText>(R.id.edit_text).setText(text).also { click(R.id.tv_send) }

    private fun ok() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()

    /**
     * Posted by the male user to 10002, so it reaches the open chat as an incoming message.
     */
    private fun reply(text: String) = postImMessage(stub.server, StubUser.MALE, 10002, "RC:TxtMsg", """{"content":"$text"}""")

    /** What 阿明 got from 小雨. */
    private fun received() = pollImMessages(stub.server, StubUser.MALE).map { it.asJsonObject }
        .filter { it["senderId"].asString == "10002" }.map { it["content"].asString }

    @Test
    fun theProfileOpensTheChatAndOlderPagesComeOnScrollingUp() {
        // The sentTimes run from 1000 to 25000 ms, so m25 is the newest and m1 the oldest.
        for (i in 1..25) im.insertIncomingMessage(ConversationType.PRIVATE, "10001",
            "10001", Message.ReceivedStatus(true), TextMessage.obtain("m$i"), i * 1000L, null)
        val page = Robolectric.buildActivity(HomePageActivity::class.java, Intent().putExtra("UserId", 10001L)).setup().get()
        idleUntil { page.findViewById<TextView>(R.id.tv_user_name).text.isNotEmpty() }
        page.findViewById<View>(R.id.iv_private_chat_action).performClick()
        // The chat is built from the intent that the profile's chat button started, so its extras
        // come from the profile screen.
        val chat = chat(shadowOf(page).nextStartedActivity)
        // The first page holds the 20 newest messages, m6 to m25.
        idleUntil { chat.text(R.id.tv_title) == "阿明" && chat.mAdapter.itemCount == 20 }
        assertEquals(listOf("m6", "m25"), listOf(chat.texts.first(), chat.texts.last()))
        chat.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(0) // up: the next page
        idleUntil { chat.mAdapter.itemCount == 25 }
        assertEquals("m1", chat.texts.first())
    }

    @Test
    fun aTextIsSentAndTheReplyShows() {
        val chat = open()
        chat.send("你好")
        idleUntil { chat.last() == SentStatus.SENT }
        assertEquals(listOf("""{"content":"你好"}"""), received())
        reply("在呢")
        idleUntil { chat.texts == listOf("你好", "在呢") }
    }

    @Test
    fun aFailedSendResendsOnTap() {
        val chat = open()
        // Only the next call to im/send fails, so the resend reaches the server.
        stub.server.failNext("im/send", 500, "busy")
        chat.send("第一条")
        idleUntil { chat.text(R.id.tv_status) == "发送失败，点击重发" }
        chat.click(R.id.tv_status)
        // The resend reuses the failed row: the adapter still holds one item, and the server got
        // one message.
        idleUntil { chat.last() == SentStatus.SENT && chat.mAdapter.itemCount == 1 }
        assertEquals(1, received().size)
    }

    @Test
    fun aBlockedChatNeitherSendsNorReceives() {
        val chat = open()
        // Blocking goes through a confirmation dialog; ok() taps its confirm button.
        chat.click(R.id.iv_black)
        ok()
        idleUntil { chat.findViewById<View>(R.id.ll_black).visibility == View.VISIBLE }
        chat.send("hi")
        // The blocked send is refused locally with a toast and never reaches the server.
        assertEquals("你已拉黑对方，无法发送消息", ShadowToast.getTextOfLatestToast())
        // This reply arrives while blocked; the final assertion shows that it never appears.
        reply("在吗")
        chat.click(R.id.tv_unblack)
        ok()
        idleUntil { chat.black == false }
        Thread.sleep(500)
        chat.send("hi")
        idleUntil { received() == listOf("""{"content":"hi"}""") }
        reply("在呢")
        idleUntil { "在呢" in chat.texts }
        // The exact list proves that the reply sent during the block did not show.
        assertEquals(listOf("hi", "在呢"), chat.texts)
    }

    @Test
    fun readReceiptsOnlyForVip() {
        // The empty vip runs first and "Gold" second; the suffix on each text lets each pass find
        // its own message.
        for (vip in listOf("", "Gold")) {
            SessionUtils.vip = vip
            val chat = open()
            chat.send("早$vip")
            idleUntil { chat.last() == SentStatus.SENT }
            reply("早呀$vip")
            idleUntil { chat.texts.last() == "早呀$vip" }
            // Advances the main looper one second so that a read receipt, if one is sent, can
            // arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // READ is expected only when vip is not empty.
            assertEquals(vip.isNotEmpty(), chat.mAdapter.data.first { it.content == "早$vip" }.sentStatus == SentStatus.READ)
        }
    }

    @Test
    fun quickRepliesAndGreetingPictures() {
        val chat = open()
        chat.click(R.id.iv_fast_reply)
        val sheet = chat.shown("FastReplyFragment")
        val list = { sheet.findViewById<RecyclerView>(R.id.rv) }
        // The stub supplies three preset quick replies.
        idleUntil { list().adapter?.itemCount == 3 }
        sheet.findViewById<View>(R.id.tv_add).performClick()
        val add = chat.shown("mGreetTextInputFragment")
        // The blank text goes first; the count reaching only 4 shows that it was not added.
        for (text in listOf("  ", "明天见")) {
            add.findViewById<EditText>(R.id.et).setText(text)
            add.findViewById<View>(R.id.tv_ok).performClick()
            Thread.sleep(500)
        }
        idleUntil { list().adapter?.itemCount == 4 && !add.isAttachedToWindow }
        val row = { i: Int -> list().findViewHolderForAdapterPosition(i)!!.itemView }
        // The new text is appended at index 3; deleting index 2 moves it into index 2, which the
        // next tap then uses.
        row(2).findViewById<View>(R.id.iv_delete).performClick()
        idleUntil { list().adapter?.itemCount == 3 }
        row(2).performClick()
        // Tapping a quick reply sends it at once.
        idleUntil { chat.texts == listOf("明天见") && received().size == 1 }
        chat.click(R.id.iv_greet_pic)
        val pics = chat.findViewById<View>(R.id.fl_panel)
        idleUntil { pics.findViewById<RecyclerView>(R.id.rv).adapter?.itemCount == 1 }
        pics.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { chat.mAdapter.data.last().msgType == "RC:ImgMsg" && received().size == 1 }
        // The picture panel hides after a picture is sent.
        assertEquals(View.GONE, pics.visibility)
    }

    @Test
    fun theIntimacyDialogAndItsButtons() {
        val chat = open()
        // Each pass opens the dialog afresh, taps one button and expects the fragment with the
        // paired tag.
        for ((button, shown) in listOf(R.id.iv_fun_3 to "SendGiftFragment", R.id.iv_fun_2 to "FemaleCallFragment")) {
            chat.click(R.id.tv_intimate)
            val dialog = chat.shown("IntimatePrivilegeActivity")
            idleUntil { dialog.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 5 }
            // The level shown comes from the stub's data.
            assertEquals("Lv. 3", dialog.findViewById<TextView>(R.id.tv_intimate_current_level).text)
            dialog.findViewById<View>(button).performClick()
            chat.shown(shown)
            Thread.sleep(500)
        }
    }
}
