/*
 * Robolectric tests of the shared view model that `HuanViewModelManager` holds, run against the
 * stub server's user data. `queryInfoAndSendMessage` is called under different saved sessions.
 * When the signed-in user lacks a verification, a tip dialog appears. When the friend lacks one,
 * an invite prompt appears. When both pass, a fixed text goes to the friend through the IM and is
 * read back from the stub server. `SESSIONS` maps each stub user id to its session, so a test can
 * switch the signed-in user with `SessionUtils.saveSession` before a call.
 */
package com.bralatia.xiangmi.viewmodel

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.pollImMessages
import com.bralatia.xiangmi.ui.main.MainActivity
import com.bralatia.xiangmi.utils.SessionUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.imlib.model.Message
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The app-wide view model's calls about another user: the stub server answers by its data. */
@RunWith(RobolectricTestRunner::class)
class HuanQueViewModelTest {

    /**
     * The rule starts signed in as `VERIFIED`; tests switch sessions as they need.
     */
    @get:Rule
    val rule = StubServerRule(VERIFIED)

    /**
     * A getter, so each access reads the manager's current instance.
     */
    private val viewModel get() = HuanViewModelManager.huanQueViewModel

    @Test
    fun eachCodeShowsItsTipAndTheInviteIsSentOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager

        // The signed-in user's own lack: a tip dialog (1005, 1007) or the double one (1020, 1028).
        fun tip(me: Long, friend: Long, tag: String): String {
            // The session is saved before the call, so the check runs for `me`.
            SessionUtils.saveSession(me, SESSIONS.getValue(me))
            viewModel.queryInfoAndSendMessage(friend, "RealNameAndRealPerson")
            idleUntil { fm.findFragmentByTag(tag) != null }
            val dialog = fm.findFragmentByTag(tag) as DialogFragment
            // `dismissNow` removes the dialog synchronously, so the next lookup of the same tag
            // waits for a new one and not this one.
            return dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString().also { dialog.dismissNow() }
        }
        // 10002 and 10004 each lack one kind of verification and get the single tip. 10001 gets
        // the double tip whether the friend is 10003 or 10002.
        assertEquals("实名认证提示", tip(10002, 10003, "RealNameAuthTipsDialog"))
        assertEquals("真人认证提示", tip(10004, 10003, "RealNameAuthTipsDialog"))
        assertEquals("完成认证后可继续聊天", tip(10001, 10003, "mDoubleRealNameAuthTipsDialog"))
        assertEquals("完成认证后可继续聊天", tip(10001, 10002, "mDoubleRealNameAuthTipsDialog"))

        // The friend's lack (1019, 1021, 1027): the invite prompt.
        SessionUtils.saveSession(VERIFIED.id, VERIFIED.sessionId)
        val prompts = listOf(10001L, 10002L, 10004L).map { friend ->
            val before = ShadowDialog.getLatestDialog()
            viewModel.queryInfoAndSendMessage(friend, "RealNameAndRealPerson")
            idleUntil { ShadowDialog.getLatestDialog() !== before }
            ShadowDialog.getLatestDialog()
        }
        prompts.forEach { assertEquals("对方未完成真人/实名认证", it.findViewById<TextView>(R.id.tv_title).text.toString()) }

        // Inviting: done once, refused the second time.
        prompts[0].findViewById<TextView>(R.id.tv_ok).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已邀请对方认证" }
        prompts[0].findViewById<TextView>(R.id.tv_ok).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已邀请过对方" }
    }

    @Test
    fun passedCheckSendsTheMessageToTheFriend() {
        // Forced: the IM of the test before may still be connected to that test's server.
        var connected = false
        // Completion stores the connect result; the test waits for it before sending.
        RongCloudManager.connectRongCloudServerWithComplete({ connected = it }, true)
        idleUntil { connected }
        viewModel.queryInfoAndSendMessage(10005, "RealNameAndRealPerson")
        // `history` idles once per poll, so the wait ends when the newest message in the chat with
        // 10005 reports SENT.
        idleUntil { history("10005")?.firstOrNull()?.sentStatus == Message.SentStatus.SENT }
        // Polls the stub server as 10005 to read what that user received.
        val sent = pollImMessages(rule.server, StubUser(10005, SESSIONS.getValue(10005), "Male"))
        val message = sent.single().asJsonObject
        assertEquals(VERIFIED.id, message["senderId"].asLong)
        // The content arrives as a JSON string holding the text message's `content` field.
        assertEquals("""{"content":"我已完成实名认证和真人认证，可以放心聊天"}""", message["content"].asString)
    }

    @Test
    fun intimacyQueryFillsTheLiveData() {
        SessionUtils.saveSession(10002, SESSIONS.getValue(10002))
        viewModel.queryIntimatePrivilege(10001)
        // Waits until the LiveData holds the answer for 10001, not an older value.
        idleUntil { viewModel.privateIntimateInfoData.value?.targetId == 10001L }
        val intimate = viewModel.privateIntimateInfoData.value!!.intimate
        // 260 points: level 3 (from 200), the next from 500.
        assertEquals(listOf(3, 260, 500, 6), listOf(intimate.intimateLevel, intimate.intimateNum, intimate.nextIntimateNum, intimate.days))
    }

    private fun history(targetId: String): List<Message>? {
        var list: List<Message>? = null
        RongIMClient.getInstance().getHistoryMessages(PRIVATE, targetId, -1, 10, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(t: List<Message>?) { list = t }
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
        // Idles the looper once and returns null if the callback has not run, so callers can poll
        // it inside `idleUntil`.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    private companion object {
        /** Both verifications done (stubs/server/data.json). */
        val VERIFIED = StubUser(10003, "s10003-9e15f2", "Female")
        /**
         * Each stub user id to its session, read with `getValue`, which throws for an id not
         * listed.
         */
        val SESSIONS = mapOf(
            10001L to "s10001-7c2e9a", 10002L to "s10002-4b81d0", 10003L to "s10003-9e15f2",
            10004L to "s10004-2d7a63", 10005L to "s10005-c04b8e"
        )
    }
}
