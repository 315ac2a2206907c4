package com.bralatia.xiangmi.core.ui.withdraw

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.interfaces.routerservice.WeiXinStandInService
import com.bralatia.xiangmi.stubserver.HomePageEndpoints
import com.bralatia.xiangmi.stubserver.WithdrawEndpoints
import com.bralatia.xiangmi.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 小林 of the data file: verified, 30.00元 of income, Alipay bound, WeChat not. */
@RunWith(RobolectricTestRunner::class)
class WithDrawActivityTest {

    @get:Rule
    val stub = StubServerRule(StubUser(10003, "s10003-9e15f2", "Female"))

    private lateinit var controller: ActivityController<WithDrawActivity>
    private lateinit var screen: WithDrawActivity

    /**
     * authCode is shared state, so it is cleared after each test; otherwise a later test would
     * find WeChat authorization succeeding.
     */
    @After
    fun noCode() {
        WeiXinStandInService.authCode = null
    }

    /** The mine tab's withdraw entry, and the screen its route opens, once the income shows. */
    private fun open() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        idleUntil { main.findViewById<TextView>(R.id.tvNickName).text.isNotEmpty() }
        main.findViewById<View>(R.id.ll_withdraw).performClick()
        // The entry starts the screen through the application, so the started intent is read from
        // the application's shadow.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(WithDrawActivity::class.java, intent).setup()
        screen = controller.get()
        idleUntil { cash() == "30.00元" }
    }

    private fun cash() = screen.findViewById<TextView>(R.id.tv_cash).text.toString()

    /**
     * Waits until the item at that position is bound, because the list is not laid out as soon as
     * its data arrives.
     */
    private fun tap(list: Int, position: Int) {
        idleUntil { screen.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position) != null }
        screen.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps withdraw, or exchange, and waits for [toast]. */
    private fun press(button: Int, toast: String) {
        Thread.sleep(500)
        // Clearing old toasts keeps an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset()
        screen.findViewById<View>(button).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == toast }
    }

    @Test
    fun withdrawToABoundAccountLowersTheIncomeAndIsInTheHistoryTooMuchIsRefused() {
        open()
        // Type 1 is the bound Alipay account; withdrawing 10.00 takes the income from 30.00 down
        // to 20.00.
        tap(R.id.rv_type, 1)
        press(R.id.tv_withdraw, "提交提现成功")
        idleUntil { cash() == "20.00元" }
        val model = screen.mWithDrawFragment.actViewModel
        // Offset 0 asks for the first page.
        model.queryWithDrawHistory(0)
        idleUntil { model.withdrawhistoryList.value != null }
        assertEquals(listOf("支付宝", "10.00", "10.00"), model.withdrawhistoryList.value!!.single().run { listOf(typeText, money, realMoney) })
        // Amount 1 exceeds the 20.00 left, so the server refuses it and the income stays at 2000
        // fen.
        tap(R.id.rv, 1)
        press(R.id.tv_withdraw, "收益不足")
        assertEquals(2000L, WithdrawEndpoints.cashFen(stub.server, 10003))

        // Recreated, then left and returned to: the withdraw page that the pager shows reloads
        controller.recreate()
        screen = controller.get()
        controller.pause().resume()
        idleUntil { cash() == "20.00元" }
    }

    @Test
    fun bindingWeiXinNeedsTheAuthCodeThenTheWithdrawGoesOn() {
        open()
        // Type 0, WeChat, is unbound, so withdrawing opens the binding dialog; its confirm button
        // starts authorization.
        fun bind(toast: String) {
            Thread.sleep(500)
            screen.findViewById<View>(R.id.tv_withdraw).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("未绑定微信", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            ShadowToast.reset()
            dialog.findViewById<View>(R.id.tv_ok).performClick()
            idleUntil { ShadowToast.getTextOfLatestToast() == toast }
        }
        // With authCode null, authorization fails and the type stays unbound.
        bind("微信授权失败")
        assertEquals("False", screen.mWithDrawFragment.withdrawTypeAdapter.data[0].bind)
        WeiXinStandInService.authCode = "wx-code"
        bind("绑定微信成功")
        idleUntil { screen.mWithDrawFragment.withdrawTypeAdapter.data[0].bind == "True" }
        // Once bound, the same withdrawal goes through: 30.00 minus 10.00 leaves 20.00元.
        press(R.id.tv_withdraw, "提交提现成功")
        idleUntil { cash() == "20.00元" }
    }

    @Test
    fun anExchangeTurnsIncomeIntoCoinsAndReloads() {
        open()
        // Pager page 1 holds the exchange view.
        screen.findViewById<ViewPager2>(R.id.vp).currentItem = 1
        idleUntil { screen.findViewById<TextView>(R.id.tv_beans)?.text == "我的金币：0" }
        // Option 1 turns 5.00元 into 520 coins: the income drops from 30.00 to 25.00, and the
        // server's beans go from 0 to 520.
        tap(R.id.rv_exchange, 1)
        press(R.id.tv_exchange, "兑换成功")
        idleUntil { screen.findViewById<TextView>(R.id.tv_beans).text == "我的金币：520" }
        assertEquals("25.00元", cash())
        assertEquals(520L, HomePageEndpoints.beans(stub.server, 10003))
    }
}
