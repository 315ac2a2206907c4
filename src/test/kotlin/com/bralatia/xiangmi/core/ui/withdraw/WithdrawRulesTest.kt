/*
 * Calls the recharge service directly and checks the server's income rules for user 10003. It
 * drains the income with exchanges, then shows that a withdraw above the income, a withdraw to an
 * unbound account and an exchange beyond the income are each refused with the server's code and
 * message. It then pages the exchange history through WithDrawModel by offset.
 */
package com.bralatia.xiangmi.core.ui.withdraw

import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.bean.forms.WithDrawForm
import com.bralatia.xiangmi.core.viewmodel.WithDrawModel
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.RechargeService
import com.bralatia.xiangmi.stubserver.WithdrawEndpoints
import com.bralatia.xiangmi.suger.dataConvert
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The income's rules on the server, and the histories paged by offset. */
@RunWith(RobolectricTestRunner::class)
class WithdrawRulesTest {

    @get:Rule
    val stub = StubServerRule(StubUser(10003, "s10003-9e15f2", "Female"))

    /**
     * Lazy, so the service is first created while the test runs, after the rule has set up the
     * stub server.
     */
    private val service by lazy { Requests.create(RechargeService::class.java) }

    /**
     * Returns what the call threw, cast to ResponseError; a call that succeeds gives null, the
     * cast throws, and the test fails.
     */
    private fun refused(call: suspend () -> Unit) = runBlocking { runCatching { call() }.exceptionOrNull() as ResponseError }

    @Test
    fun theIncomeBoundsWithdrawAndExchangeAndTheHistoriesPageByOffset() {
        // Each of the eleven exchanges takes 1.00元: 3000 fen minus 1100 leaves 1900.
        repeat(11) { runBlocking { service.doExchange(WithDrawForm(11)).dataConvert() } }
        assertEquals(1900L, WithdrawEndpoints.cashFen(stub.server, 10003))
        // 50元 over 19元; WeChat not bound; a whole 19元 is no template.
        val tooMuch = refused { service.doWithDraw(WithDrawForm(3, "Alipay")).dataConvert() }
        assertEquals(WithdrawEndpoints.CODE_TOO_LITTLE to "收益不足", tooMuch.busiCode to tooMuch.busiMessage)
        assertEquals("请先绑定提现账号", refused { service.doWithDraw(WithDrawForm(1, "Weixin")).dataConvert() }.busiMessage)
        // The first exchange takes 10.00元 and leaves 9.00; the second exceeds that and is refused.
        assertEquals("收益不足", refused { service.doExchange(WithDrawForm(13)).dataConvert(); service.doExchange(WithDrawForm(13)).dataConvert() }.busiMessage)
        assertEquals(900L, WithdrawEndpoints.cashFen(stub.server, 10003))

        // Newest first, ten a page; the last page says no more.
        val model = WithDrawModel()
        // Twelve exchanges exist, so offset 0 gives ten and reports more; the newest is the 10.00元
        // one.
        model.queryExchangeHistory(0)
        idleUntil { model.exchangehistoryList.value?.size == 10 }
        assertEquals("True", model.exchangehistoryListMore.value)
        assertEquals("兑换1100金币" to "-10.00", model.exchangehistoryList.value!![0].run { title to money })
        // Offset 10 replaces the list with the remaining two and reports no more.
        model.queryExchangeHistory(10)
        idleUntil { model.exchangehistoryListMore.value == "False" }
        assertEquals(2, model.exchangehistoryList.value!!.size)
    }
}
