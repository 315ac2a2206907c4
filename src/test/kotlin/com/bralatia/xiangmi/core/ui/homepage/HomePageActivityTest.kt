/*
 * Robolectric tests for HomePageActivity, the user profile page, run against a stub server with
 * StubUser.FEMALE signed in. open builds the page with a UserId extra and waits for the name to
 * appear. Tests then tap views and check the screen, the started intents, toasts and dialogs, and
 * also the server's state through HomePageEndpoints. post sends a request straight to the server
 * as a chosen user, so a test can set up state such as a block before the page opens. A shared
 * greeting value is reset before each test because it lives outside any one activity.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangmi.core.ui.recharge.RechargeFastDialogFragment
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.stubserver.HomePageEndpoints
import com.bralatia.xiangmi.ui.image.ImageActivity
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A user's profile page, signed in as 小雨 (10002), over the stub server. */
@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {

    /**
     * A fresh stub server per test with the female stub user signed in; tests read and change its
     * state directly.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.FEMALE)

    @Before
    fun clearGreeting() {
        // shareDataViewModel is reached through a static manager, so it outlives a test; a value
        // left from an earlier test would otherwise reach this one.
        HuanViewModelManager.shareDataViewModel.greetChangeData.value = null
    }

    /** Opens [userId]'s page and waits for the profile. */
    private fun open(userId: Long): HomePageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomePageActivity::class.java).putExtra("UserId", userId)
        val activity = Robolectric.buildActivity(HomePageActivity::class.java, intent).setup().get()
        // The name is the first thing the page shows from the profile, so the other fields can be
        // read after this.
        idleUntil { activity.text(R.id.tv_user_name).isNotEmpty() }
        return activity
    }

    /**
     * Reads a view's text as a String for comparison with literals.
     */
    private fun HomePageActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
     */
    private fun HomePageActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Runs [path] on the server as user [user]. */
    private fun post(user: StubUser, path: String, json: String) {
        // The request carries userId and sessionId headers for the given user. The response is
        // closed without being read, and its status is not checked.
        OkHttpClient().newCall(Request.Builder().url(stub.server.baseUrl + path).header("userId", user.id.toString())
            .header("sessionId", user.sessionId).post(json.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /**
     * Opens another user's page and checks fields, lists, and which buttons show.
     */
    @Test
    fun anotherUsersPageShowsTheServersData() {
        val page = open(StubUser.MALE.id)
        // The nine ids are read in order and compared index by index with the expected texts.
        assertEquals(listOf("阿明", "10001", "28", "男", "设计师", "本科", "Lv.12", "Lv.3", "(5)"),
            listOf(R.id.tv_user_name, R.id.tv_id, R.id.tv_age, R.id.tv_sex, R.id.tv_zy, R.id.tv_xl, R.id.tv_user_level,
                R.id.tv_charm_next_level, R.id.tv_dynamic_count).map { page.text(it) })
        // The stub profile has two hobby tags.
        assertEquals(2, page.findViewById<RecyclerView>(R.id.hobby_tag_recycler).adapter!!.itemCount)
        // the video first, then the two covers
        assertEquals(3, page.findViewById<RecyclerView>(R.id.rv_banner).adapter!!.itemCount)
        // On someone else's page, the more menu shows and the edit and vip icons do not.
        assertTrue(page.shown(R.id.iv_more) && !page.shown(R.id.iv_edit) && !page.shown(R.id.iv_vip))
        // The bottom bar and its accost button appear only on someone else's page.
        assertTrue(page.shown(R.id.bottom_operate_container) && page.shown(R.id.iv_accost_action))
    }

    /**
     * On the user's own page the edit button shows and the bottom bar does not; the test also
     * checks that the route resolves to this screen.
     */
    @Test
    fun onesOwnPageShowsEditAndNoBottomBarAndTheRouteOpensIt() {
        val page = open(StubUser.FEMALE.id)
        // This is the reverse of the other-user case above.
        assertTrue(page.shown(R.id.iv_edit) && !page.shown(R.id.iv_more) && !page.shown(R.id.bottom_operate_container))

        // Navigating through the route with the page as context is recorded as the page's next
        // started activity.
        ARouter.getInstance().build("/core/activity/HomePageActivity").withLong("UserId", 10001).navigation(page)
        assertEquals(HomePageActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /**
     * Accosting charges a coin on the server, and the accost button is then hidden.
     */
    @Test
    fun accostingTakesACoinAndSwitchesTheBottomBar() {
        val page = open(StubUser.MALE.id)
        // The tap sends social/chatUp to the stub server.
        page.findViewById<View>(R.id.iv_accost_action).performClick()
        // The accost button hides once the request succeeds.
        idleUntil { !page.shown(R.id.iv_accost_action) }
        // Worked example: the balance starts at 80, as the no-coins test shows, and one accost
        // costs 1, so 80 - 1 = 79.
        assertEquals(79, HomePageEndpoints.beans(stub.server, StubUser.FEMALE.id))
    }

    /**
     * When the server reports no coins, a toast and the recharge sheet appear and no coin is
     * taken.
     */
    @Test
    fun accostingWithoutCoinsShowsTheToastAndTheRechargeSheet() {
        // This is set up before the page opens, so the first chatUp call gets the no-coins error
        // code.
        stub.server.failNext("social/chatUp", HomePageEndpoints.CODE_NO_COINS, "金币不足")
        val page = open(StubUser.MALE.id)
        page.findViewById<View>(R.id.iv_accost_action).performClick()
        // The recharge sheet is looked up by its tag, and its type is checked as well.
        idleUntil { page.supportFragmentManager.findFragmentByTag("RechargeFastDialogFragment") is RechargeFastDialogFragment }
        assertEquals("搭讪需消耗1金币，您的金币不足啦", ShadowToast.getTextOfLatestToast())
        // The balance is still 80, because the failed call took nothing.
        assertEquals(80, HomePageEndpoints.beans(stub.server, StubUser.FEMALE.id))
    }

    /**
     * Blocking from the more menu, after confirming, shows the blocked text and hides the bottom
     * bar.
     */
    @Test
    fun blockingFromTheMenuAfterTheConfirmShowsTheBlockedState() {
        val page = open(StubUser.MALE.id)
        // The menu is a PopupWindow, not a view of the activity, so it is read from the
        // application's shadow.
        page.findViewById<View>(R.id.iv_more).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The same tv_delete row doubles as the block and unblock entry, and its text depends on
        // the current state.
        assertEquals("拉黑", menu.findViewById<TextView>(R.id.tv_delete).text)
        menu.findViewById<View>(R.id.tv_delete).performClick()
        // Blocking needs a confirmation; its tv_ok button sends the request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idleUntil { page.shown(R.id.tv_black_status) }
        assertEquals("已添加至黑名单，不能进行互动", page.text(R.id.tv_black_status))
        // The block must be recorded on the server, not only shown on the screen.
        assertTrue(HomePageEndpoints.blocked(stub.server, StubUser.FEMALE.id, StubUser.MALE.id))
        assertTrue(!page.shown(R.id.bottom_operate_container))
    }

    /** The rules: unblocking (offered once blocked) restores the bar; blocked by the other side shows its own text. */
    @Test
    fun blockedStates() {
        // The block is set on the server before the page opens, so the page starts in the blocked
        // state and the menu offers unblock.
        post(StubUser.FEMALE, "social/black/add", """{"friendId":10001}""")
        val page = open(StubUser.MALE.id)
        page.findViewById<View>(R.id.iv_more).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals("取消拉黑", menu.findViewById<TextView>(R.id.tv_delete).text)
        menu.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // After unblocking, the bottom bar returns and the blocked text hides.
        idleUntil { page.shown(R.id.bottom_operate_container) && !page.shown(R.id.tv_black_status) }

        // Now the other user blocks the signed-in user, and a new page is opened to load that
        // state.
        post(StubUser.MALE, "social/black/add", """{"friendId":10002}""")
        val blockedBy = open(StubUser.MALE.id)
        // Being blocked by the other side shows its own text, different from the one shown after
        // blocking someone.
        assertEquals("已被对方添加至黑名单，不能进行互动", blockedBy.text(R.id.tv_black_status))
        assertTrue(!blockedBy.shown(R.id.bottom_operate_container))
    }

    /**
     * Checks copying the id, opening a banner picture in the viewer and coming back, and the posts
     * entry.
     */
    @Test
    fun copyingTheIdOpeningAPictureAndThePosts() {
        val page = open(StubUser.MALE.id)
        // The id icon copies the visible id to the clipboard and shows a toast.
        page.findViewById<View>(R.id.iv_user_id).performClick()
        val clip = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("10001", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // the second cover (banner page 2, after the video) opens the viewer on it; leaving the viewer comes back there
        val banner = page.findViewById<BGABanner>(R.id.bga_banner)
        // Worked example: banner page 2 is the second cover, and the viewer's index is 1 because
        // the video at page 0 is not in the viewer's list.
        banner.getItemView(2)!!.performClick()
        val viewer = shadowOf(page).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, viewer.component!!.className)
        assertEquals(1, viewer.getIntExtra("index", -1))
        // Moving the banner away first lets the check below show that returning from the viewer
        // moves it back.
        banner.currentItem = 0
        // The viewer is built and finished; this finish is what moves the banner back to the
        // picture that was viewed.
        Robolectric.buildActivity(ImageActivity::class.java, viewer).setup().get().finish()
        assertEquals(2, banner.currentItem)

        // The posts entry starts DynamicActivity.
        page.findViewById<View>(R.id.view_dynamic).performClick()
        assertEquals(DynamicActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
