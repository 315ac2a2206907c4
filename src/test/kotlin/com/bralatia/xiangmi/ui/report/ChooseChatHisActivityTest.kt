/*
 * Robolectric tests of the chat-history chooser, run against the stub server and the IM client.
 * `receive` connects the IM and inserts incoming private messages from 10001, backdated by a
 * number of hours. `open` builds the chooser and waits until the title and at least one adapter
 * row are shown. `selectDays` taps select-all, picks a day range in the time fragment and counts
 * the checked rows. Every test calls `receive` before `open`, since `open` waits for rows that
 * only the inserted messages supply.
 */
package com.bralatia.xiangmi.ui.report

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.adapter.ChooseChatHisAdapter
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.stubserver.SettingsEndpoints
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType.PRIVATE
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.HQVoiceMessage
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Reporting 阿明 (10001) as 小雨 (10002), with messages of their chat from [hours] ago. */
@RunWith(RobolectricTestRunner::class)
class ChooseChatHisActivityTest {

    /**
     * Starts the stub server for each test; `reports(stub.server)` later reads what the report
     * screen submitted to it.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Inserts one message per value in `hours`, each stamped that many hours before now; the
     * content defaults to the text "hi".
     */
    private fun receive(vararg hours: Double, content: MessageContent = TextMessage.obtain("hi")) {
        RongCloudManager.connect()
        // Inserts go to the client only after its status name reads CONNECTED.
        idleUntil { RongIMClient.getInstance().currentConnectionStatus.name == "CONNECTED" }
        hours.forEach {
            // Hours become milliseconds before the cast. For example, 50.0 becomes 180,000,000 ms
            // and 2.0 becomes 7,200,000 ms before now. The sender id and the target id are both
            // "10001".
            RongIMClient.getInstance().insertIncomingMessage(PRIVATE, "10001", "10001", Message.ReceivedStatus(false), content,
                System.currentTimeMillis() - (it * 3_600_000).toLong(), null)
        }
    }

    /**
     * The default intent carries TargetUserId as a Long, naming the same user whose messages
     * `receive` inserts.
     */
    private fun open(intent: Intent = Intent(getApplication(), ChooseChatHisActivity::class.java).putExtra("TargetUserId", 10001L)) =
        buildActivity(ChooseChatHisActivity::class.java, intent).setup().get().also {
            // Returns only once the title holds the user's name and the adapter has data.
            idleUntil { it.findViewById<TextView>(R.id.tvTitle).text == "阿明" && rows(it).isNotEmpty() }
        }

    /**
     * The chooser's list is read through its adapter, so rows are the adapter's data objects and
     * not the views.
     */
    private fun adapter(chooser: ChooseChatHisActivity) = chooser.findViewById<RecyclerView>(R.id.recycler_view).adapter as ChooseChatHisAdapter
    private fun rows(chooser: ChooseChatHisActivity) = adapter(chooser).data
    private fun ChooseChatHisActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Selects all of the last days that [button] names; answers the rows checked. */
    private fun selectDays(chooser: ChooseChatHisActivity, button: Int): Int {
        // Waits 500 ms of wall-clock time before the select-all tap. The same pause precedes
        // select-all and the pay taps elsewhere in these tests.
        Thread.sleep(500)
        chooser.click(R.id.tv_select_all)
        // Runs the queued main-looper work so the time fragment exists before it is looked up by
        // its tag.
        shadowOf(getMainLooper()).idle()
        (chooser.supportFragmentManager.findFragmentByTag("mChatHisTimeFragment") as ChatHisTimeFragment).requireView().findViewById<View>(button).performClick()
        // The select-all label switches to its cancel text once the day range has been applied to
        // the rows.
        idleUntil { chooser.findViewById<TextView>(R.id.tv_select_all).text == "取消全选" }
        return rows(chooser).count { it.checked }
    }

    @Test
    fun theProfileMenuReportsWithTheMessagesOfTheLastThreeDays() {
        // The messages are 2, 50 and 120 hours old. A three-day window covers 72 hours, so only
        // the first two fall inside it, which gives the 2 asserted below.
        receive(2.0, 50.0, 120.0)
        val page = buildActivity(HomePageActivity::class.java, Intent().putExtra("UserId", 10001L)).setup().get()
        // The report screen is reached as a user would reach it: profile page, more menu, then the
        // popup's `tv_cancel` view, which starts the report activity here.
        page.findViewById<View>(R.id.iv_more).performClick()
        shadowOf(getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        val report = buildActivity(ReportActivity::class.java, shadowOf(getApplication()).nextStartedActivity).setup().get()
        report.findViewById<View>(R.id.tv_choose_chat).performClick()
        // The chooser is built from the intent the report screen started, so its extras come from
        // the report flow and not from the default in `open`.
        val chooser = open(shadowOf(report).nextStartedActivity)
        assertEquals(2, selectDays(chooser, R.id.tv_three_day))
        chooser.click(R.id.tv_confirm)
        // After confirming, the report screen's chooser button shows the chosen count, here 2.
        assertEquals("已选择2条聊天记录", report.findViewById<TextView>(R.id.tv_choose_chat).text)
        report.findViewById<View>(R.id.tv_report_submit).performClick()
        // Submission is asynchronous; the test waits until the stub server holds at least one
        // report.
        idleUntil { SettingsEndpoints.reports(stub.server).isNotEmpty() }
        val sent = SettingsEndpoints.reports(stub.server)[0]
        assertEquals(10001L, sent.friendId)
        // Both chosen messages are the default "hi" text, read from the `content` field of each
        // submitted message.
        assertEquals(listOf("hi", "hi"), sent.messages.asJsonArray.map { it.asJsonObject["content"].asString })
    }

    @Test
    fun selectionByHandByDaysAndAtMostAThousand() {
        // The ages are 2, 30, 100 and 240 hours. One day (24 h) covers one message, and seven days
        // (168 h) covers three.
        receive(2.0, 30.0, 100.0, 240.0)
        val chooser = open()
        // `findViewById` returns the first `iv_select` in the hierarchy, so exactly one row is
        // chosen by hand. That row fills `upMessageList` and selects the confirm button.
        chooser.click(R.id.iv_select)
        assertEquals(1, chooser.upMessageList.size)
        assertEquals(true, chooser.findViewById<View>(R.id.tv_confirm).isSelected)
        assertEquals(1, selectDays(chooser, R.id.tv_one_day))
        Thread.sleep(500)
        // With everything selected the label reads as cancel, so this second select-all tap clears
        // every check.
        chooser.click(R.id.tv_select_all)
        assertEquals(0, rows(chooser).count { it.checked })
        assertEquals(3, selectDays(chooser, R.id.tv_seven_day))

        // Adds 1005 more messages, all one hour old, so 1006 fall within one day. Selecting that
        // day checks 1000 rows and puts 1000 messages in `upMessageList`.
        receive(*DoubleArray(1005) { 1.0 })
        // A fresh chooser is opened so its rows include the newly inserted messages.
        val many = open()
        assertEquals(1000, selectDays(many, R.id.tv_one_day))
        assertEquals(1000, many.upMessageList.size)
    }

    @Test
    fun aVoiceMessagePlaysAndTheNextUnheardFollows() {
        listOf("http://voice/1.aac", "http://voice/2.aac").forEach {
            // Registers each URL with the shadow media player at 1000 ms duration and 0
            // preparation delay, so playback can finish under looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(1000, 0))
            // One voice message per URL, each one hour old.
            receive(1.0, content = HQVoiceMessage.obtain(Uri.parse(it), 1))
        }
        val chooser = open()
        // The first `ll_voice` in the hierarchy belongs to the first row, so this plays that row's
        // message.
        chooser.click(R.id.ll_voice)
        assertEquals(rows(chooser)[0].mUUID, adapter(chooser).mPlayVoiceUUid)
        // Advancing 1500 ms passes the first clip's 1000 ms end, so completion hands playback to
        // the next row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(rows(chooser)[1].mUUID, adapter(chooser).mPlayVoiceUUid)
        // The row played next is marked as listened once its playback starts.
        assertEquals(true, rows(chooser)[1].receivedStatus.isListened())
    }
}
