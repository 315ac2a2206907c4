/*
 * Tests the mine tab of MainActivity as the male user against the stub server. It covers the
 * profile card, visitors, VIP and sign-in area, the daily sign-in, binding an invite code, each
 * entry's target screen and the new-user gift pack. The controller is built lazily once per test,
 * and activity reads it again on every access, so after recreate() the helpers see the new
 * activity. mineTab opens the tab and waits for the nickname. Dialogs are looked up by tag and are
 * null when not shown.
 */
package com.bralatia.xiangmi.ui.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.bean.beans.NewUserRewardItem
import com.bralatia.xiangmi.core.ui.dialog.SignInDialog
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangmi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangmi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.ui.setting.SettingActivity
import com.bralatia.xiangmi.ui.web.WebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragment2Test {

    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    /**
     * A getter, so after recreate() it returns the activity the controller now holds.
     */
    private val activity get() = controller.get()

    /** The mine tab of the started app, once the user's info is shown. */
    private fun mineTab(): MineFragment2 {
        activity.findViewById<View>(R.id.tv_tab_mine).performClick()
        // The mine tab is the fragment tagged "tab2".
        val tab = activity.supportFragmentManager.findFragmentByTag("tab2") as MineFragment2
        // The nickname fills in only once the user's info has loaded, so later reads see loaded
        // data.
        idleUntil { text(R.id.tvNickName).isNotEmpty() }
        return tab
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun showsTheUsersCardVisitorsVipAndSignInAndPopsTheSignInOnce() {
        val tab = mineTab()
        // 阿明 of the data file: two visitors, 320 coins, not VIP, never signed in.
        assertEquals("阿明", text(R.id.tvNickName))
        assertEquals("10001", text(R.id.tv_user_id))
        assertEquals("2", text(R.id.tv_visitor_count))
        // The bean balance of 320 is read from the view model's loaded info, not from a view.
        assertEquals(320L, tab.mViewModel.userInfo.value!!.requireT().baseInfoVO.beans)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_vip).visibility)
        assertEquals("开通VIP享更多特权", text(R.id.tv_vip_time))
        assertEquals("0天", text(R.id.tv_sign_in_title))
        assertEquals("签到", text(R.id.tv_sign))
        // The sign-in grid always shows seven days.
        assertEquals(7, activity.findViewById<RecyclerView>(R.id.rv_sign_in).adapter!!.itemCount)
        // The server pops the sign-in dialog once a day: not again on the next load.
        idleUntil { dialog("SignInDialog") != null }
        dialog("SignInDialog")!!.dismiss()
        // Loading the info again must not pop the dialog a second time. The server now answers
        // showSignDialog false.
        tab.mViewModel.queryInfo()
        idleUntil { tab.mViewModel.showSignDialogLiveData.value == false }
        assertEquals(null, dialog("SignInDialog"))
    }

    @Test
    fun signsInOnceADay() {
        mineTab()
        activity.findViewById<View>(R.id.tv_sign).performClick()
        // Signing in turns the button to the signed state and the title to 1 day. The toast
        // reports 10 coins, the day-one reward.
        idleUntil { text(R.id.tv_sign) == "已签到" }
        assertEquals("1天", text(R.id.tv_sign_in_title))
        assertFalse(activity.findViewById<View>(R.id.tv_sign).isSelected)
        assertEquals("签到成功，获得10金币", ShadowToast.getTextOfLatestToast())
        Thread.sleep(500)
        activity.findViewById<View>(R.id.tv_sign).performClick()
        // A second press the same day gets the server's refusal as a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
    }

    @Test
    fun bindsAKnownInviteCodeOnly() {
        val tab = mineTab()
        fun bind(code: String) {
            activity.findViewById<View>(R.id.fill_invite_code_panel).performClick()
            // Runs the posted show, so the dialog's view exists before it is filled in.
            shadowOf(Looper.getMainLooper()).idle()
            val view = dialog("RegisterInviteCodeFragment")!!.requireView()
            view.findViewById<EditText>(R.id.et_invite_code).setText(code)
            view.findViewById<View>(R.id.tv_confirm).performClick()
            Thread.sleep(500)
        }
        // An empty code gets a prompt toast.
        bind("")
        idleUntil { ShadowToast.getTextOfLatestToast() == "请输入邀请码" }
        bind("XM99999")
        idleUntil { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        bind("XM10002")
        idleUntil { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        // After a successful bind, showInvite becomes empty and the fill-in panel is hidden.
        idleUntil { tab.mViewModel.userInfo.value?.t?.showInvite == "" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fill_invite_code_panel).visibility)
    }

    @Test
    fun eachEntryOpensItsScreen() {
        mineTab()
        mapOf(
            R.id.ll_user_profile_panel to HomePageActivity::class.java, R.id.ll_visitor to VisitorActivity::class.java,
            R.id.fl_dynic to DynamicActivity::class.java, R.id.user_invite_panel to WebActivity::class.java,
            R.id.mine_setting_panel to SettingActivity::class.java
        ).forEach { (id, screen) ->
            activity.findViewById<View>(id).performClick()
            // nextStartedActivity consumes each launch, so every click is checked against its own
            // intent.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun theGiftPackShowsAtStartWithTheServersItemsAndTheMessageTabsStripAndOpensItsTarget() {
        idleUntil { dialog("NewUserRewardDialog")?.view != null }
        // The system recreates the screen with the gift pack up, and the gift pack comes back with its items
        controller.recreate()
        idleUntil { dialog("NewUserRewardDialog")?.view != null }
        val view = dialog("NewUserRewardDialog")!!.requireView()
        @Suppress("UNCHECKED_CAST")
        val items = view.findViewById<RecyclerView>(R.id.task_recycler).adapter as BaseQuickAdapter<NewUserRewardItem, *>
        // The pack lists the single item the server returns, "50金币".
        assertEquals(listOf("50金币"), items.data.map { it.awardValue })
        assertEquals("去完成", view.findViewById<TextView>(R.id.tv_reward_action).text.toString())
        activity.findViewById<View>(R.id.tv_tab_message).performClick()
        // Switching to the message tab shows the gift pack strip as well.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_new_user_reward).visibility)
        // The pack's action button opens TaskCenterActivity.
        view.findViewById<View>(R.id.tv_reward_action).performClick()
        assertEquals(TaskCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
