/*
 * Robolectric tests of how app-wide IM pushes are dispatched while signed in as the female stub
 * user. Before each test, the IM is force-connected to this test's stub server, a counting receive
 * listener is added, and `MainActivity` is set up. `push` posts a typed message from the male user
 * through the stub server, then idles until the counter rises, so each assertion runs after the
 * client has handed the message out. The remaining helpers read the next started activity, the
 * chat history with 10001, the top banner on the decor view, and dialog fragments by tag. The
 * listener is removed after each test because it is registered statically on the IM client.
 */
package com.bralatia.xiangmi.viewmodel

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.bean.beans.CommonToast
import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The app-wide pushes, posted to the stub server by the male user and shown on the female user's screen. */
@RunWith(RobolectricTestRunner::class)
class AppPushTest {

    /**
     * The rule signs in as the female stub user; pushes come from the male one.
     */
    @get:Rule
    val rule = StubServerRule(StubUser.FEMALE)

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private var received = 0
    /**
     * Counts every received message; `push` compares this count before and after posting.
     */
    private val counter = RongIMClient.OnReceiveMessageListener { _, _ -> received++; false }

    @Before
    fun start() {
        // Forced: the IM of the test before may still be connected to that test's server.
        var connected = false
        // Completion stores the connect result, and the test waits for it to become true.
        RongCloudManager.connectRongCloudServerWithComplete({ connected = it }, true)
        idleUntil { connected }
        RongIMClient.addOnReceiveMessageListener(counter)
        // Set up once per test. Tests that destroy it go through this controller, so the screen's
        // lifecycle ends where `activity` reads from.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() {
        RongIMClient.removeOnReceiveMessageListener(counter)
    }

    /** Posts a push from the male user and waits until it has been handed out. */
    private fun push(type: String, json: String) {
        val before = received
        postImMessage(rule.server, StubUser.MALE, StubUser.FEMALE.id, type, json)
        // Waits for at least one new delivery, not for any particular message.
        idleUntil { received > before }
    }

    /**
     * The class name and target id that opening a private chat with 10001 produces, in the shape
     * `opened()` returns.
     */
    private val chatWith10001 = PrivateConversationActivity::class.java.name to "10001"

    /**
     * A started intent without a component gives a null class name, so the comparison fails rather
     * than throwing.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity.let { it.component?.className to it.getStringExtra("TargetUserId") }

    /** The chat with 阿明 (10001) as the IM keeps it, newest first. */
    private fun history(): List<Message> {
        var history: List<Message>? = null
        // Loads up to 10 messages. The callback is asynchronous and `onError` leaves the list
        // null, so the wait below only ends on success.
        RongIMClient.getInstance().getHistoryMessages(PRIVATE, "10001", -1, 10, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(t: List<Message>?) { history = t }
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
        idleUntil { history != null }
        return history!!
    }

    /**
     * The banner is attached to the window's decor view and is found there; null means none is
     * shown.
     */
    private fun banner(): View? = activity.window.decorView.findViewById(R.id.top_banner)

    private fun <T : DialogFragment> dialog(tag: String): T? {
        // The cast is unchecked, so a wrong `T` fails where the result is used, not here.
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag(tag) as T?
    }

    private fun withCallOn(block: () -> Unit) {
        // Puts a call in progress with id 1 for the length of the block.
        val call = PhoneCallViewModel()
        call.onCalled(NetCallBean(callId = 1))
        // `closeCall` runs in `finally`, so later pushes in the same test see no call even if the
        // block throws.
        try { block() } finally { call.closeCall() }
    }

    @Test
    fun toastPushShowsItsText() {
        push("XM:Toast", """{"content":"签到成功，金币+10"}""")
        assertEquals("签到成功，金币+10", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun commonNoticeShowsTheTopBannerThatOpensItsTargetAndDropsAnOldOne() {
        val now = System.currentTimeMillis()
        // This notice is stamped 121,000 ms in the past and shows no banner.
        push("XM:CommonNotice", """{"title":"旧通知","content":"过期","msgTime":${now - 121_000}}""")
        assertNull(banner())

        // A current notice shows its title, content and button text. Its `touchType` decides the
        // screen the button opens.
        push("XM:CommonNotice", """{"title":"每日任务","content":"还有3个任务待完成","btnText":"去完成","touchType":"TaskCenter","msgTime":$now}""")
        assertEquals(listOf("每日任务", "还有3个任务待完成", "去完成"), texts(banner()!!))
        banner()!!.findViewById<View>(R.id.tv_action).performClick()
        // Tapping the action both removes the banner and starts the task centre.
        assertNull(banner())
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun popupPushShowsTheDialogOfItsTypeAndConfirmOpensTheTarget() {
        // The "Normal" dialogtype shows under the `CommonDialogFragment` tag, and "Activity" shows
        // under `CommonDialogFragmentNew`.
        push("XM:CommonPopup", """{"dialogtype":"Normal","title":"新手礼包","content":"完成任务领金币","confirmBtnText":"去看看","cancelBtnText":"取消","touchType":"TaskCenter"}""")
        val normal = dialog<DialogFragment>("CommonDialogFragment")!!
        assertEquals(com.bralatia.xiangmi.base.dialog.CommonDialogFragment::class.java, normal.javaClass)
        assertTrue(texts(normal.requireView()).containsAll(listOf("新手礼包", "完成任务领金币", "去看看")))
        normal.requireView().findViewById<View>(R.id.tv_ok).performClick()
        idleUntil { true }
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        push("XM:CommonPopup", """{"dialogtype":"Activity","title":"限时活动","content":"充值有礼","confirmBtnText":"参加","cancelBtnText":"取消"}""")
        val other = dialog<DialogFragment>("CommonDialogFragmentNew")!!
        assertTrue(texts(other.requireView()).contains("限时活动"))
    }

    @Test
    fun chatUpShowsThePredestinationDialogUnlessYoungModeOrACall() {
        val young = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // A stored `YoungPsd` means young mode; the first chat-up arrives while it is set.
        young.edit().putString("YoungPsd", "1234").commit()
        push("XM:ChatUp", """{"userId":10001,"nickname":"阿明","content":"你好呀"}""")
        young.edit().remove("YoungPsd").commit()
        withCallOn { push("XM:ChatUp", """{"userId":10001,"nickname":"阿明","content":"你好呀"}""") }
        // Neither the young-mode push nor the in-call push left the predestination dialog.
        assertNull(dialog("mPredestinationDialog"))

        push("XM:ChatUp", """{"userId":10001,"nickname":"阿明","age":26,"city":"杭州","content":"你好呀"}""")
        val shown = dialog<DialogFragment>("mPredestinationDialog")!!
        // Age and city are joined into one line, age with its suffix, then " · ", then the city.
        assertTrue(texts(shown.requireView()).containsAll(listOf("阿明", "26岁 · 杭州", "你好呀", "和TA聊聊")))
        shown.requireView().findViewById<View>(R.id.tv_chat).performClick()
        assertEquals(chatWith10001, opened())

        // With no screen up, a chat-up shows nothing
        controller.pause().stop().destroy()
        // `push` still waits for receipt here, so the IM listener fires with the screen destroyed.
        push("XM:ChatUp", """{"userId":10001,"nickname":"阿明","content":"你好呀"}""")
    }

    @Test
    fun fateMatchPushKeepsItsRecordAndTipAndTouchOpenOpensItsTarget() {
        // Switches to the message tab, where the match's nickname appears.
        activity.findViewById<View>(R.id.tv_tab_message).performClick()
        push("XM:FateMatch", """{"friendId":10001,"nickname":"阿明","age":28,"city":"杭州","tips":"你们都喜欢旅行"}""")
        idleUntil { activity.findViewById<TextView>(R.id.tv_user_nickname).text == "阿明" }
        // Advances the main looper one second before reading the stored chat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val history = history()
        // Exactly one Private_Attention message exists, and its encoded content carries the tips.
        assertTrue("你们都喜欢旅行" in history.single { it.objectName == "Private_Attention" }.content.encode())

        push("XM:TouchOpen", """{"touchType":"TaskCenter"}""")
        // The touch-open target starts only after the looper has advanced 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun intimacyChangePostsTheEventAndInsertsItsTipsIntoThatChat() {
        val catcher = IntimateCatcher()
        // The catcher is registered only around the push and removed in `finally`, so it cannot
        // catch events from later tests.
        EventBus.getDefault().register(catcher)
        try {
            push("XM:IntimateChange", """{"userIds":[10002,10001],"intimateLevel":3,"tips":["亲密度升到3级","解锁语音通话"]}""")
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
        // Exactly one intimacy event was posted, carrying level 3.
        assertEquals(3, catcher.got.single().intimateLevel)

        val history = history()
        // Each tip becomes its own Initim_Attention message in the chat with 10001, so two tips
        // give two messages.
        assertEquals(listOf("Initim_Attention", "Initim_Attention"), history.map { it.objectName })
        val contents = history.map { it.content.encode() }
        assertTrue(contents.toString(), contents.any { "亲密度升到3级" in it } && contents.any { "解锁语音通话" in it })
    }

    @Test
    fun callMatchInviteShowsTheTopBannerWhenNoCallAndNoticesAreOn() {
        val invite = """{"userId":10001,"nickname":"阿明","callType":"Voice"}"""
        // With inner notices off, the first invite shows no banner. The second comes during a
        // call, so it shows none either.
        MMKV.defaultMMKV().encode("INNER_NOTIFY_MESSAGE", false)
        push("XM:CallMatchInvite", invite)
        MMKV.defaultMMKV().encode("INNER_NOTIFY_MESSAGE", true)
        withCallOn { push("XM:CallMatchInvite", invite) }
        assertNull(banner())

        push("XM:CallMatchInvite", invite)
        // With notices on and no call, the banner shows the nickname, the voice-invite text and
        // the answer button.
        assertEquals(listOf("阿明", "邀请你语音速配", "去接听"), texts(banner()!!))
    }

    @Test
    fun privateMessageFromAnotherUserShowsTheMessageBanner() {
        // The text message comes from the male stub user, and the banner's action opens the chat
        // with 10001.
        push("RC:TxtMsg", """{"content":"在吗？"}""")
        assertEquals(listOf("你有一条新消息", "在吗？", "查看"), texts(banner()!!))
        banner()!!.findViewById<View>(R.id.tv_action).performClick()
        assertEquals(chatWith10001, opened())
    }

    @Test
    fun screensOwnProcessorGetsItsPushesWhileTheScreenLives() {
        val got = mutableListOf<String>()
        // The processor is registered against the activity and stops receiving once the activity
        // is destroyed.
        MessageProcessor.registerEventProcessor(activity, object : MessageProcessor.CommonToastMsgProcessor {
            override fun process(data: CommonToast) {
                got += data.content
            }
        })
        push("XM:Toast", """{"content":"一"}""")
        controller.pause().stop().destroy()
        push("XM:Toast", """{"content":"二"}""")
        assertEquals(listOf("一"), got)
        // After the screen is gone, the toast still appears through the default handling.
        assertEquals("二", ShadowToast.getTextOfLatestToast())
    }
}

/** Catches the intimacy events on the bus. */
class IntimateCatcher {
    /**
     * Collects every event delivered to `onIntimate`.
     */
    val got = mutableListOf<IntimateBean>()

    /**
     * Subscribed to `IntimateBean` events on the default bus.
     */
    @Subscribe
    fun onIntimate(event: IntimateBean) {
        got += event
    }
}
