/*
 * Robolectric tests for the home fragment inside MainActivity, run against a stub server with
 * StubUser.MALE signed in. home builds MainActivity through a controller that is kept in a field,
 * so a test can recreate the activity. The activity getter then always returns the current
 * instance. page waits for a tab's fragment in the pager, and names reads that tab's adapter data.
 * Tests cover tab paging and refresh, opening a profile, the prompts the home info triggers, the
 * one-key strike-up dialog across recreation, and an IM push that updates the home info.
 */
package com.bralatia.xiangmi.core.ui.main.eldhome

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.bean.events.RefreshHomeListEvent
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.core.ui.homepage.OneKeyStrikeupFragment
import com.bralatia.xiangmi.core.viewmodel.ChatUpViewModel
import com.bralatia.xiangmi.core.viewmodel.MainConnectViewModel
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.stubserver.HomeEndpoints
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeEldFragmentTest {

    /**
     * A fresh stub server per test; its greeting records are read after the strike-up.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * The controller is kept so a test can call recreate on it; it is assigned in home().
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This reads controller.get() on every access, so after recreate it returns the new activity
     * rather than the destroyed one.
     */
    private val activity: FragmentActivity get() = controller.get()

    /**
     * home() builds MainActivity and returns its single HomeEldFragment.
     */
    private fun home(): HomeEldFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // single throws unless exactly one HomeEldFragment is attached.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeEldFragment>().single()
        // The tab indicator becoming visible is taken as the sign that the fragment has loaded its
        // tabs.
        idleUntil { home.requireView().findViewById<View>(R.id.magic_indicator).visibility == View.VISIBLE }
        return home
    }

    /**
     * Maps the tab's user adapter to nicknames; the cast fails if the adapter is of any other
     * type.
     */
    private fun names(page: EldHomeTabFragmentNew) =
        (page.requireView().findViewById<RecyclerView>(R.id.rv_users).adapter as EldHomeTabFragmentNew.HomeUserAdapter).data.map { it.nickname }

    private fun page(home: HomeEldFragment, index: Int): EldHomeTabFragmentNew {
        // The pager creates tab fragments lazily, so getFragment may return null until the tab has
        // a view.
        idleUntil { home.getFragment(index)?.view != null }
        return home.getFragment(index) as EldHomeTabFragmentNew
    }

    /**
     * Covers recommend paging, refresh, opening a profile, and the nearby tab.
     */
    @Test
    fun tabsShowTheirUsersPageByPageAndRefreshAndATapOpensTheProfile() {
        val home = home()
        // The three tabs appear in this order.
        assertEquals(listOf("推荐", "附近", "新人"), texts(home.requireView().findViewById(R.id.magic_indicator)))

        // Recommend: everyone but the signed-in user, by id, three a page; the second page comes on scrolling
        val recommend = page(home, 0)
        idleUntil { names(recommend) == listOf("小雨", "小林", "大海") }
        val users = recommend.requireView().findViewById<RecyclerView>(R.id.rv_users)
        // Position 3 is the fourth user, past the three on page one, so scrolling there asks for
        // page two; that page adds one user.
        users.scrollToPosition(3)
        idleUntil { names(recommend) == listOf("小雨", "小林", "大海", "阿杰") }
        // A refresh reloads the first page only (at the top, where no next page is asked)
        users.scrollToPosition(0)
        // Idling lets the scroll to the top settle before the refresh, so no next-page load
        // follows the reload.
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment reacts to this bus event by reloading only the first page.
        EventBus.getDefault().post(RefreshHomeListEvent())
        idleUntil { names(recommend) == listOf("小雨", "小林", "大海") }

        // Child 1 is the second user, whose profile id the intent must carry.
        users.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, intent.component?.className)
        // 0 is the default, returned if the extra is missing.
        assertEquals(10003L, intent.getLongExtra("UserId", 0))

        // NearBy: the other sex
        home.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        // The page is taken after the pager has switched to the nearby tab.
        val nearBy = page(home, 1)
        // Nearby lists only the other sex, so it holds two of the users.
        idleUntil { names(nearBy) == listOf("小雨", "小林") }
    }

    /**
     * The reward tip and the accost prompt both appear once the tab is loaded.
     */
    @Test
    fun theRewardTipAndTheAccostPromptShowWithTheTab() {
        val home = home()
        // The ll_home_ext row becoming visible is the reward tip the test name refers to.
        idleUntil { home.requireView().findViewById<View>(R.id.ll_home_ext).visibility == View.VISIBLE }
        // The accost prompt is a dialog fragment found by its tag.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("mAccostDialog") != null }
    }

    /**
     * The strike-up dialog survives recreation with its users, keeps at least one user selected,
     * and greets only the selected users.
     */
    @Test
    fun oneKeyStrikeUpGreetsTheSelectedUsersAndKeepsOneSelected() {
        // Only the activity is needed here, so the returned fragment is ignored.
        home()
        // The home info offers the strike-up once the tab is up
        idleUntil { activity.supportFragmentManager.findFragmentByTag("OneKeyStrikeupFragment")?.view != null }
        // The system recreates the screen with the dialog up, and the dialog comes back with its users
        controller.recreate()
        // This lookup goes through the recreated activity's fragment manager.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("OneKeyStrikeupFragment")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("OneKeyStrikeupFragment") as OneKeyStrikeupFragment
        val rv = dialog.requireView().findViewById<RecyclerView>(R.id.rv)
        val adapter = rv.adapter as OneKeyStrikeupFragment.OneKeyGreetAdapter
        // The restored dialog lists the two users offered before recreation.
        assertEquals(listOf("小雨", "小林"), adapter.data.map { it.nickname })

        // The first user is deselected, which leaves only the second user selected.
        rv.getChildAt(0).findViewById<View>(R.id.iv_selectstatus).performClick()
        Thread.sleep(600) // taps closer than 500 ms count once
        // Deselecting the last selected user is refused with a toast, so it stays selected:
        // [false, true].
        rv.getChildAt(1).findViewById<View>(R.id.iv_selectstatus).performClick()
        assertEquals("最少选择一名用户", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(false, true), adapter.data.map { it.selected })

        // Greet sends the selection to the server.
        dialog.requireView().findViewById<View>(R.id.v_greet).performClick()
        // The wait ends once the server records any greeting.
        idleUntil { HomeEndpoints.greeted(stub.server, StubUser.MALE.id).isNotEmpty() }
        // Only the user who stayed selected is greeted.
        assertEquals(listOf(10003L), HomeEndpoints.greeted(stub.server, StubUser.MALE.id))

        // None selected: nothing is sent
        ViewModelProvider(activity)[ChatUpViewModel::class.java].onekeyStrikeup(emptyList<NearbyUserVo>())
        // The sleep gives any background request time to start, so the idle below would run its
        // result.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // The list is unchanged, so an empty selection sent nothing.
        assertEquals(listOf(10003L), HomeEndpoints.greeted(stub.server, StubUser.MALE.id))
    }

    /**
     * The male user sees the fate banner and the categories, and an IM push changes the home info.
     */
    @Test
    fun aMaleUserSeesTheFateBannerAndTheCategoriesAndAnAuthPushReachesTheHomeInfo() {
        val home = home()
        // The fate banner shows for the male user.
        idleUntil { home.requireView().findViewById<View>(R.id.con_fate).visibility == View.VISIBLE }
        // The video heads are built from the server's head file URLs, in this order.
        assertEquals(listOf(10002, 10003).map { "${stub.server.baseUrl}files/head/$it.png" }, home.getVideoHeads())

        // The home info's category entries
        idleUntil { texts(home.requireView().findViewById(R.id.rv_category)) == listOf("任务中心", "家族") }

        // homeInfo is activity-scoped LiveData that the home screen fills from the server.
        val info = ViewModelProvider(activity)[MainConnectViewModel::class.java].homeInfo
        idleUntil { info.value != null }
        // videoMatch is a string, "False" or "True", not a Boolean.
        assertEquals("False", info.value!!.videoMatch)
        // IM must be connected for the push below to arrive.
        RongCloudManager.connect()
        // A message of type XM:UserAuthChange is sent from the female to the male user; receiving
        // it updates videoMatch in the home info.
        postImMessage(stub.server, StubUser.FEMALE, StubUser.MALE.id, "XM:UserAuthChange", """{"videoMatch":"True"}""")
        idleUntil { info.value!!.videoMatch == "True" }
    }
}
