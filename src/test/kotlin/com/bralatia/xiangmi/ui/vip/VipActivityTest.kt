/*
 * Robolectric tests of the VIP centre for the male stub user. `vip` lazily opens the main screen,
 * switches to the mine tab, taps its entry and builds `VipActivity` from the captured intent. It
 * then waits until the membership text is filled. Payments go through `payDialog`, which opens the
 * `RechargeTypeFragment` dialog for the selected plan. The outcome of a pay is set beforehand
 * through `AliPayManager.payAnswer` and put back to `PAY_FAIL` after each test. Network state is
 * faked before each test by giving the active network the internet capability, or taking it away.
 */
package com.bralatia.xiangmi.ui.vip

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.AwardDetail
import com.bralatia.xiangmi.bean.beans.NetCallVipVO
import com.bralatia.xiangmi.constant.PayResult
import com.bralatia.xiangmi.core.manager.AliPayManager
import com.bralatia.xiangmi.core.ui.recharge.RechargeCenterViewModel
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.stubserver.VipEndpoints
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.dialog.OpenVipRewordDialog
import com.bralatia.xiangmi.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * JUnit makes a new instance per test, so the lazy `vip` builds a fresh screen once in each test
 * that touches it.
 */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * A getter, so each access fetches the application's shadow anew.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The VIP centre as the mine tab's entry opens it (through its route), once its info is shown. */
    private val vip by lazy {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        // The nickname has to be loaded before the entry tap leads anywhere, so the test waits for
        // it first.
        idleUntil { main.findViewById<TextView>(R.id.tvNickName).text.isNotEmpty() }
        main.findViewById<View>(R.id.ll_rz).performClick()
        // The VIP intent is taken from the application's started activities, not the main
        // activity's.
        Robolectric.buildActivity(VipActivity::class.java, app.nextStartedActivity).setup().get()
            .also { a -> idleUntil { text(a, R.id.tv_vip_time).isNotEmpty() } }
    }

    private fun text(a: VipActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the pay dialog of the selected plan; its view. */
    private fun payDialog(): View {
        // Waits 500 ms of wall-clock time before tapping the open button.
        Thread.sleep(500)
        vip.findViewById<View>(R.id.tv_open_vip).performClick()
        // The dialog fragment is added asynchronously, so the test polls for its tag before
        // reading its view.
        idleUntil { vip.supportFragmentManager.findFragmentByTag("RechargeTypeFragment") != null }
        return (vip.supportFragmentManager.findFragmentByTag("RechargeTypeFragment") as DialogFragment).requireView()
    }

    private fun pay(button: Int) = payDialog().findViewById<View>(button).performClick()

    /**
     * `position` is an adapter index; `!!` fails if that row has no laid-out view holder.
     */
    private fun selectPlan(position: Int) =
        vip.findViewById<RecyclerView>(R.id.rv_pay).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** Robolectric's network has no capabilities: give it the internet, or take it. */
    private fun internet(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A new shadow capabilities object starts empty; leaving it empty models a network without
        // internet.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Attaches the capabilities to the current active network, replacing whatever it had.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Every test starts online; only the refusal test turns the internet off.
     */
    @Before
    fun online() = internet(true)

    @After
    fun unpaid() {
        // `payAnswer` lives on the manager and outlasts the test instance. Restoring `PAY_FAIL`
        // gives the next test the failing answer, which the unpaid-order test relies on for its
        // first pay.
        AliPayManager.payAnswer = PayResult.PAY_FAIL
    }

    @Test
    fun showsPlansPrivilegesAndMembership() {
        assertEquals("尚未开通VIP", text(vip, R.id.tv_vip_time))
        assertEquals("阿明", text(vip, R.id.tv_vip_name))
        // The stub offers three plans; the first is selected on open and sets the button's price.
        assertEquals(3, vip.findViewById<RecyclerView>(R.id.rv_pay).adapter!!.itemCount)
        assertTrue((vip.findViewById<RecyclerView>(R.id.rv_pay).adapter as VipAdapter).data[0].selected)
        assertEquals("30元立即开通", text(vip, R.id.tv_open_vip))
        // Four privileges are listed.
        assertEquals(4, vip.findViewById<RecyclerView>(R.id.rv_tq).adapter!!.itemCount)
        // A price with a fraction, and the renewing plan's note.
        selectPlan(2)
        assertEquals("19.9元立即开通", text(vip, R.id.tv_open_vip))
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.tv_pay_content).visibility)
    }

    @Test
    fun anUnpaidOrderLeavesTheUserNonVipAndEachAnswerShowsItsToast() {
        // No answer has been set yet, so the WeChat pay fails with the default answer.
        pay(R.id.iv_pay_wx)
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        AliPayManager.payAnswer = PayResult.PAY_REPETITION
        pay(R.id.iv_pay_zfb)
        idleUntil { ShadowToast.getTextOfLatestToast() == "重复请求" }
        // The renewing plan takes Alipay only and signs through the cycle pay.
        selectPlan(2)
        AliPayManager.payAnswer = PayResult.PAY_CANCEL
        val dialog = payDialog()
        // The renewing plan hides the WeChat option and leaves only Alipay.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.iv_pay_wx).visibility)
        dialog.findViewById<View>(R.id.iv_pay_zfb).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "您取消了支付" }
        val before = vip.mViewModel.vipInfo.value
        vip.mViewModel.queryVipInfo(QueryType.REFRESH)
        // `queryVipInfo(REFRESH)` replaces the LiveData value, so the test waits for a different
        // object by identity, not for equal content.
        idleUntil { vip.mViewModel.vipInfo.value !== before }
        assertFalse(vip.mViewModel.vipInfo.value!!.requireT().opened)
    }

    @Test
    fun aPaidOrderShowsTheMembership() {
        // The stub server will mark this user's next order as paid. Together with the success
        // answer, the screen then shows an expiry date.
        VipEndpoints.payNextOrder(stub.server, StubUser.MALE.id)
        AliPayManager.payAnswer = PayResult.PAY_SUCCESS
        pay(R.id.iv_pay_zfb)
        idleUntil { text(vip, R.id.tv_vip_time).startsWith("VIP有效期至") }
    }

    @Test
    fun payIsRefusedWithoutNetworkOrPlan() {
        // The activity-scoped recharge view model is set directly with no plan chosen on it, and
        // the refusal toast is already shown when the assignment returns.
        val pays = ViewModelProvider(vip)[RechargeCenterViewModel::class.java]
        pays.payTypeData.value = "AlipayApp"
        assertEquals("请先选择充值对象", ShadowToast.getTextOfLatestToast())
        internet(false)
        pay(R.id.iv_pay_zfb)
        // Without the internet capability the pay is refused at once, with no idling before the
        // toast is read.
        assertEquals(vip.getString(R.string.net_is_down), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingAsANonMemberAsksFirst() {
        vip.onBackPressed()
        // The first back press asks first; OK keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(vip.isFinishing)
        vip.onBackPressed()
        // On the second ask, the cancel button carries the confirm-exit label and finishes the
        // activity.
        assertEquals("确认退出", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).text)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(vip.isFinishing)
    }

    @Test
    fun aPrivilegeTapShowsItAndTheAwardDialogLeadsHere() {
        // Tapping the fourth privilege opens the pager at index 3.
        vip.findViewById<RecyclerView>(R.id.rv_tq).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idleUntil { vip.supportFragmentManager.findFragmentByTag("VipQyFragment") != null }
        val pager = (vip.supportFragmentManager.findFragmentByTag("VipQyFragment") as DialogFragment).requireView()
            .findViewById<ViewPager2>(R.id.vp_privilege)
        assertEquals(3, pager.currentItem)
        // The award dialog is built directly with two awards. Each shows as name, " * ", then
        // count.
        val award = OpenVipRewordDialog.newInstance(NetCallVipVO(listOf(AwardDetail("金币", 100), AwardDetail("通话券", 2))))
        award.show(vip.supportFragmentManager, "OpenVipRewordDialog")
        idleUntil { award.view != null }
        assertTrue(texts(award.requireView()).containsAll(listOf("金币 * 100", "通话券 * 2")))
        award.requireView().findViewById<View>(R.id.iv_open_vip).performClick()
        // The dialog's open button starts `VipActivity` through the application.
        assertEquals(VipActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
