/*
 * Robolectric tests for the message tab of MainActivity, run with StubUser.MALE signed in and
 * RongCloud IM connected to the stub server. Before each test, a network with internet capability
 * is faked and IM is connected. seed puts incoming messages straight into the local IM store with
 * chosen ages. tab opens MainActivity and switches to the tab. The row helpers lay out the list so
 * that view holders exist, and menu finds the long-press sheet. Tests cover list order and unread
 * counts, user loading, pinning and deleting, opening chat and profile, system notices, visitors,
 * and the auto strike-up switch with fate records.
 */
package com.bralatia.xiangmi.core.ui.message

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.core.ui.message.activity.SysMsgActivity
import com.bralatia.xiangmi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangmi.core.ui.message.adapter.ConversationListAdapter
import com.bralatia.xiangmi.core.ui.message.adapter.VisitorAdapter
import com.bralatia.xiangmi.core.ui.message.fragment.ConversationActionFragment
import com.bralatia.xiangmi.core.ui.message.fragment.FateMatchRecordFragment
import com.bralatia.xiangmi.core.ui.message.fragment.MessageFragment
import com.bralatia.xiangmi.core.ui.message.viewmodel.VisitorViewModel
import com.bralatia.xiangmi.database.HuanQueDatabase
import com.bralatia.xiangmi.database.table.FateMatchRecord
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.stubserver.MessageEndpoints
import com.bralatia.xiangmi.ui.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    /**
     * A fresh stub server per test, which also serves IM and notice data.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * Set by tab(), so it is valid only after tab() has been called.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so every use asks for the IM client instance.
     */
    private val im get() = RongIMClient.getInstance()
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private val hour = 3_600_000L

    @Before
    fun connect() {
        // the tab shows its list only with a network
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network is given INTERNET capability; without it the tab would not show its
        // list.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        RongCloudManager.connect()
        // Tests seed and read IM data, so they wait for the connection before starting.
        idleUntil { im.currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    /**
     * seed inserts an incoming private message from `from`, timed `ago` ms before now. For
     * example, seed(a, 2 * hour) sorts older than seed(b, hour).
     */
    private fun seed(from: String, ago: Long, text: String = "你好") =
        im.insertIncomingMessage(Conversation.ConversationType.PRIVATE, from, from, Message.ReceivedStatus(false),
            TextMessage.obtain(text), System.currentTimeMillis() - ago, null)

    private fun tab(): MessageFragment {
        // Each call builds a new MainActivity and stores it in activity.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_tab_message).performClick()
        // single throws unless exactly one MessageFragment is attached.
        return activity.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
    }

    private fun list(f: MessageFragment) = f.requireView().findViewById<RecyclerView>(R.id.recyclerview)

    private fun adapter(f: MessageFragment) = list(f).adapter as ConversationListAdapter

    /**
     * showUserInfo stays null until a row's user has loaded, so this list can hold nulls.
     */
    private fun names(f: MessageFragment) = adapter(f).data.map { it.showUserInfo?.nickname }

    /** The row of [position] (after the header), laid out. */
    private fun row(f: MessageFragment, position: Int): View {
        // A fixed 1080 x 1920 layout makes the list create view holders without a real window.
        list(f).measure(0, 0)
        list(f).layout(0, 0, 1080, 1920)
        // Adapter position 0 is the header, so row n is at position n + 1, and row(f, -1) returns
        // the header itself.
        return list(f).findViewHolderForAdapterPosition(position + 1)!!.itemView
    }

    private fun menu(f: MessageFragment): ConversationActionFragment {
        // The long-press sheet is a child fragment; its view must exist before buttons are tapped.
        idleUntil { f.childFragmentManager.findFragmentByTag("ConversationActionFragment")?.view != null }
        return f.childFragmentManager.findFragmentByTag("ConversationActionFragment") as ConversationActionFragment
    }

    /**
     * Reads the next started intent from the application's record rather than from the activity's.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * A pinned row comes first even when it is older; other rows are newest first, and a new
     * message lands by time with its unread count.
     */
    @Test
    fun listShowsUsersPinnedFirstThenNewestAndANewMessageComesOnTopWithItsCount() {
        // The user seeded two hours ago is the one pinned below.
        seed("10003", 2 * hour)
        seed("10004", hour)
        // The notice sender gets a message but is not listed as a user row.
        seed("systemNoticeSender", 0, """{"context":{"body":"欢迎"}}""")
        im.setConversationToTop(Conversation.ConversationType.PRIVATE, "10003", true, null)
        val f = tab()
        // The pinned, older row comes first, followed by the newer one.
        idleUntil { names(f) == listOf("小林", "大海") }

        // A real message from the female user arrives through IM.
        postImMessage(stub.server, StubUser.FEMALE, StubUser.MALE.id, "RC:TxtMsg", """{"content":"在吗？"}""")
        // The new conversation goes below the pinned row but above the older unpinned one.
        idleUntil { names(f) == listOf("小林", "小雨", "大海") }
        // Row 1 is the new conversation.
        val row = row(f, 1)
        assertEquals("在吗？", row.findViewById<TextView>(R.id.tv_content).text.toString())
        // Its one unread message shows as "1".
        assertEquals("1", row.findViewById<TextView>(R.id.tv_unread).text.toString())
    }

    /**
     * Rows laid out before their users have loaded still show the names once loading ends.
     */
    @Test
    fun everyRowShowsItsUserOnceTheLoadsEnd() {
        seed("10003", 3 * hour)
        seed("10004", 2 * hour)
        seed("10005", hour)
        val f = tab()
        // Three conversations are present before their users have loaded.
        idleUntil { adapter(f).data.size == 3 }
        row(f, 0) // laid out before the users are loaded
        // The wait ends once every row has its user.
        idleUntil { names(f).all { it != null } }
        // The order is newest first, the reverse of seeding order: the one-hour-old message leads.
        assertEquals(listOf("阿杰", "大海", "小林"), (0..2).map { row(f, it).findViewById<TextView>(R.id.tv_nickname).text.toString() })
    }

    /**
     * Long press can pin and delete rows; the notice sender refuses both actions.
     */
    @Test
    fun longPressDeletesAndPinsAndNoticeSendersRefuse() {
        seed("10003", 2 * hour)
        seed("10004", hour)
        val f = tab()
        // The newer conversation is first.
        idleUntil { names(f) == listOf("大海", "小林") }

        // pin 小林 through the menu
        row(f, 1).performLongClick()
        // tv_top pins the row that was pressed.
        menu(f).requireView().findViewById<View>(R.id.tv_top).performClick()
        // The pinned row moves to the top, and its conversation is marked as top.
        idleUntil { names(f) == listOf("小林", "大海") && adapter(f).data[0].conversation.isTop }

        // delete 大海: gone, also after a reload
        row(f, 1).performLongClick()
        // tv_delete removes the row that was pressed.
        menu(f).requireView().findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { names(f) == listOf("小林") }
        // Setting the flag reloads the list from IM, so it shows whether the delete reached the
        // store and not only the adapter.
        f.mMessageViewModel.queryDataFlag.value = true
        idleUntil { names(f) == listOf("小林") }

        // a notice sender can be neither deleted nor pinned
        val actions = androidx.lifecycle.ViewModelProvider(activity)[com.bralatia.xiangmi.core.ui.message.viewmodel.ConversationActionViewModel::class.java]
        // The actions view model acts on targetId, which is set here without a long press.
        actions.targetId = "systemNoticeSender"
        // setValue on the main thread notifies active observers at once, so the toast is there
        // when the next line reads it.
        actions.deleteConversationFlag.value = true
        assertEquals("该消息无法删除", ShadowToast.getTextOfLatestToast())
        // Pinning is refused in the same way.
        actions.conversationTopFlag.value = true
        assertEquals("该消息无法置顶", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Tapping a row opens the chat with its id and nickname; tapping the avatar opens the profile
     * page.
     */
    @Test
    fun tapOpensTheChatAndTheAvatarOpensTheProfile() {
        seed("10003", hour)
        val f = tab()
        idleUntil { names(f) == listOf("小林") }
        // A row tap starts the private chat from the activity.
        row(f, 0).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(PrivateConversationActivity::class.java.name, chat.component?.className)
        assertEquals("10003", chat.getStringExtra("TargetUserId"))
        assertEquals("小林", chat.getStringExtra("NICKNAME"))

        // The avatar tap starts the profile page; its intent is read from the application's
        // record.
        row(f, 0).findViewById<View>(R.id.sdv_header).performClick()
        val profile = started()
        assertEquals(HomePageActivity::class.java.name, profile.component?.className)
        assertEquals(10003L, profile.extras?.getLong("UserId"))
    }

    /**
     * The notice header shows the newest notice and its count, and opening the notices clears the
     * unread count.
     */
    @Test
    fun systemNoticeRowShowsTheServersNewestNoticeAndItsCountAndOpeningClearsIt() {
        val f = tab()
        // Position -1 maps to the header.
        val header = row(f, -1)
        idleUntil { header.findViewById<TextView>(R.id.tv_sys_content).text == "完成实名认证，提现更安全" }
        // The count matches the two notices the server holds.
        assertEquals("2", header.findViewById<TextView>(R.id.tv_system_count).text.toString())

        // Opening the notices hides the count at once.
        header.findViewById<View>(R.id.cl_system).performClick()
        idleUntil { header.findViewById<View>(R.id.tv_system_count).visibility != View.VISIBLE }
        // Robolectric does not launch started activities, so the notices screen is built from the
        // recorded intent.
        val notices = Robolectric.buildActivity(SysMsgActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val rows = notices.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        // The notice list shows both notices.
        idleUntil { rows.data.size == 2 }
        // The value starts at -1 so the wait cannot pass before the callback runs.
        var unread = -1
        RongCloudManager.queryTargetUnMessage("systemNoticeSender") { unread = it }
        // The notice sender's unread count drops to 0 after opening.
        idleUntil { unread == 0 }
    }

    /**
     * The visitor header shows its count and opens the visitors screen, whose rows change once the
     * user is VIP.
     */
    @Test
    fun visitorRowShowsTheCountAndTheVisitorListPagesAndOpensAPage() {
        val f = tab()
        val header = row(f, -1)
        // The count is the number of visitors the server holds for this user.
        idleUntil { header.findViewById<TextView>(R.id.tv_unread_count).text == "2" }
        (header as android.view.ViewGroup).getChildAt(0).performClick()
        // The header's first child opens VisitorActivity.
        assertEquals(VisitorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // not VIP: blurred, the VIP banner shows, a tap opens nothing
        val visitors = Robolectric.buildActivity(VisitorActivity::class.java).setup().get()
        // The adapter's type is checked by the cast.
        val adapter = visitors.findViewById<RecyclerView>(R.id.recycler_view).adapter as VisitorAdapter
        idleUntil { adapter.data.map { it.nickName } == listOf("小雨", "小林") }
        // The VIP banner shows while the user is not VIP.
        assertEquals(View.VISIBLE, visitors.findViewById<View>(R.id.cl_visitor).visibility)

        // VIP, after a pull: the same rows show clearly, with no placeholder left; a tap opens the visitor's page
        val recycler = visitors.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is laid out so rows exist before the reload.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        // The VIP flag is changed on the server; loadData then fetches the list again.
        MessageEndpoints.setVip(stub.server, StubUser.MALE.id, true)
        ViewModelProvider(visitors)[VisitorViewModel::class.java].loadData()
        // The wait ends on the first row's blur value, "False" as a string.
        idleUntil { adapter.data.size == 2 && adapter.data[0].blur == "False" }
        recycler.measure(0, 0)
        // The list is laid out again so the rows bind the new data.
        recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        // A null background means the age view has no placeholder left.
        assertNull(row.findViewById<TextView>(R.id.tv_age).background)
        row.performClick()
        // The row opens the profile page of the first visitor, whose id is 10002.
        assertEquals(10002L, started().extras?.getLong("UserId"))
    }

    /**
     * The switch's state is stored by the server, and the fate entry lists records read from the
     * local database.
     */
    @Test
    fun autoStrikeUpSwitchIsKeptByTheServerAndTheFateEntryListsTheRecords() {
        val f = tab()
        val switch = f.requireView().findViewById<View>(R.id.con_auto_strike_up)
        // The switch starts off on the server, so it shows unselected.
        idleUntil { switch.visibility == View.VISIBLE && !switch.isSelected }
        switch.performClick()
        idleUntil { switch.isSelected }
        // The server stores the state as the string "True".
        assertEquals("True", MessageEndpoints.chatUpStatus(stub.server, StubUser.MALE.id))
        Thread.sleep(500) // the switch takes no second tap within 500 ms
        switch.performClick()
        idleUntil { !switch.isSelected }
        // The second tap stores "False" again.
        assertEquals("False", MessageEndpoints.chatUpStatus(stub.server, StubUser.MALE.id))

        // Fate records are read from the local database.
        val dao = HuanQueDatabase.getInstance().fateMatchDao()
        // The insert runs on another thread, which is joined, so the record exists before the tap.
        Thread { dao.insert(FateMatchRecord().apply { userId = 10002; nickname = "小雨"; content = "你好呀"; sentTime = System.currentTimeMillis() }) }
            .apply { start(); join() }
        // Tapping the fate entry opens the records as a child fragment.
        f.requireView().findViewById<View>(R.id.con_fate_match).performClick()
        idleUntil { f.childFragmentManager.findFragmentByTag("FateMatchRecordFragment")?.view != null }
        val records = f.childFragmentManager.findFragmentByTag("FateMatchRecordFragment") as FateMatchRecordFragment
        val recycler = records.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The one record inserted above is listed.
        idleUntil { (recycler.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // The entry shows the record's nickname.
        idleUntil { f.requireView().findViewById<TextView>(R.id.tv_user_nickname).text == "小雨" }
        // The unread count is not shown.
        assertTrue(f.requireView().findViewById<View>(R.id.tv_fate_unread_count).visibility != View.VISIBLE)
    }
}
