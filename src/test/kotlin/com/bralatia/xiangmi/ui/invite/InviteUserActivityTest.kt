/*
 * Tests the invite feature as the male user. It covers the timed invite-code dialog on the mine
 * tab and that dialog's expiry. It also covers the invite centre: its code, the copy button and
 * three paged lists of earnings, invited users and a ranking, all fed by the stub server. Helpers
 * find the "InviteCodeFragment" dialog, read a TextView's text and read the rows of an
 * InviteItemAdapter-backed list. Pager pages are found by the "f" plus index tags that
 * ViewPager2's fragment adapter gives them. Waits use idleUntil because the lists load
 * asynchronously.
 */
package com.bralatia.xiangmi.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.ui.dialog.InviteCodeFragment
import com.bralatia.xiangmi.ui.main.MainActivity
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.viewmodel.InviteViewModel
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InviteUserActivityTest {

    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * The nullable cast returns null when no dialog with that tag is shown.
     */
    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("InviteCodeFragment") as DialogFragment?

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Casts the list's adapter to InviteItemAdapter and returns the rows it currently holds.
     */
    private fun rows(view: View, id: Int) = (view.findViewById<RecyclerView>(id).adapter as InviteItemAdapter).data

    @Test
    fun theMineTabOffersTheTimedCodeEntryAndItsBannerOpensTheCentre() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        idleUntil { dialog(main) != null }
        val view = dialog(main)!!.requireView()
        // The entry starts at 24 hours. The pattern also allows 23:59 with any seconds, in case a
        // tick has passed.
        assertTrue(text(view, R.id.expire_countdown).matches(Regex("24:00:00|23:59:..")))
        fun save(code: String) {
            view.findViewById<EditText>(R.id.et).setText(code)
            view.findViewById<View>(R.id.tv_save).performClick()
            Thread.sleep(500)
        }
        save("XM1")
        // "XM1" gets its toast with no wait for the server, and the field is emptied.
        assertEquals("邀请码不正确，请重新填写", ShadowToast.getTextOfLatestToast())
        assertEquals("", view.findViewById<EditText>(R.id.et).text.toString())
        save("XM99999")
        // An unknown code is refused by the server, so the test waits for that toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        save("XM10002")
        // Binding the female user's code closes the dialog and hides the fill-in panel on the mine
        // tab.
        idleUntil { dialog(main) == null && main.findViewById<View>(R.id.fill_invite_code_panel).visibility == View.GONE }
        // The mine tab's first banner is the invite one.
        main.findViewById<BGABanner>(R.id.bannerAD).getItemView(0).performClick()
        assertEquals(InviteUserActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCodeEntryClosesWhenItsTimeRunsOut() {
        val host = Robolectric.buildActivity(InviteUserActivity::class.java).setup().get()
        // 2000 ms of time left shows as 00:00:02.
        InviteCodeFragment.newInstance(2000).show(host.supportFragmentManager, "InviteCodeFragment")
        // idle runs the tasks that are due without moving the looper clock, so the first countdown
        // text is visible.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("00:00:02", text(dialog(host)!!.requireView(), R.id.expire_countdown))
        // Advances the main looper clock 3 seconds, past the 2 seconds left, so the dialog
        // dismisses itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(null, dialog(host))
        // On expiry, the activity-scoped InviteViewModel's codeSuccessFlag is true.
        assertEquals(true, ViewModelProvider(host)[InviteViewModel::class.java].codeSuccessFlag.value)
    }

    @Test
    fun theCentreShowsTheCodeAndPagesItsThreeLists() {
        val activity = Robolectric.buildActivity(InviteUserActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The shown code is "XM" followed by the user id, 10001.
        idleUntil { text(root, R.id.tv_inviteCode) == "我的邀请码： XM10001" }
        assertEquals("好友充值的 10%", text(root, R.id.tv_friendrecharge))
        assertEquals("好友收益的 5%", text(root, R.id.friendearn))
        root.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("XM10001", clip.primaryClip!!.getItemAt(0).text.toString())

        // Earnings: today's three awards, all twelve in pages of ten.
        val page = { i: Int -> activity.supportFragmentManager.findFragmentByTag("f$i")!!.requireView() }
        // Page "f0" is earnings. Its total list first loads a page of 10 rows.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f0")?.view != null && rows(page(0), R.id.rvtotal).size == 10 }
        val earnings = page(0)
        idleUntil { rows(earnings, R.id.rv).size == 3 }
        // Today's three awards add up to the day's total: 1.20 + 0.80 + 0.50 = 2.50.
        assertEquals(listOf("+1.20元", "+0.80元", "+0.50元"), rows(earnings, R.id.rv).map { it.cashStr })
        assertEquals("今日奖励：2.50", text(earnings, R.id.tv_awardToday))
        assertEquals("总奖励：15.10", text(earnings, R.id.tv_award_accumulation))
        earnings.findViewById<View>(R.id.tv_accumulation).performClick()
        val total = earnings.findViewById<RecyclerView>(R.id.rvtotal)
        assertEquals(View.VISIBLE, total.visibility)
        // Scrolling to row 10 loads the next page, bringing the total list to all 12 rows.
        total.scrollToPosition(10)
        idleUntil { rows(earnings, R.id.rvtotal).size == 12 }
        // Clicking an earnings row opens that user's HomePageActivity.
        earnings.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(HomePageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Invited users: 小林 today, 大海 three days ago.
        val pager = activity.findViewById<ViewPager2>(R.id.vp)
        // Switches pages without smooth scrolling, so page "f1" is created without running an
        // animation.
        pager.setCurrentItem(1, false)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f1")?.view != null && rows(page(1), R.id.rv).size == 2 }
        assertEquals(listOf("小林", "大海"), rows(page(1), R.id.rv).map { it.friendNickname })
        assertEquals("今日邀请：1", text(page(1), R.id.tv_awardToday))
        assertEquals("总邀请：2", text(page(1), R.id.tv_award_accumulation))

        // Ranking: the inviters by what they earned.
        pager.setCurrentItem(2, false)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f2")?.view != null && rows(page(2), R.id.rv).size == 2 }
        // Ranking rows pair each inviter's nickname with the amount they earned, highest first.
        assertEquals(listOf("阿明" to "15.10", "小雨" to "5.00"), rows(page(2), R.id.rv).map { it.friendNickname to it.cashMsg })
    }

    @Test
    fun aUserWhoInvitedNobodySeesTheEmptyState() {
        // Switches the session to user 10004, who has invited nobody, before the activity loads
        // its data.
        SessionUtils.saveSession(10004, "s10004-2d7a63")
        val activity = Robolectric.buildActivity(InviteUserActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<View>(R.id.tv_emptyaction)?.visibility == View.VISIBLE }
    }
}
