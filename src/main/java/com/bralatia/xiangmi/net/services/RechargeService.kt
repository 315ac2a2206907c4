package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.AliAuth
import com.bralatia.xiangmi.bean.beans.ExchangeBeanList
import com.bralatia.xiangmi.bean.beans.ExchangeHistoryDetail
import com.bralatia.xiangmi.bean.beans.IncomeDetailBean
import com.bralatia.xiangmi.bean.beans.PayResultInfo
import com.bralatia.xiangmi.bean.beans.VipCenterInfo
import com.bralatia.xiangmi.bean.beans.WithDrawBeanList
import com.bralatia.xiangmi.bean.beans.WithDrawHistoryDeatil
import com.bralatia.xiangmi.bean.forms.BindCodeForm
import com.bralatia.xiangmi.bean.forms.OffsetForm
import com.bralatia.xiangmi.bean.forms.PayForm
import com.bralatia.xiangmi.bean.forms.WithDrawForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of the user's money: withdraw, exchange and their histories. */
interface RechargeService {

    /** The income, the withdraw templates and the accounts. */
    @POST("withdraw/list")
    suspend fun queryWithDrawList(): RootData<WithDrawBeanList>

    /** Withdraws a template's amount from the income; too little income answers a business error. */
    @POST("withdraw/do")
    suspend fun doWithDraw(@Body form: WithDrawForm): RootData<Any?>

    @POST("withdraw/history")
    suspend fun queryWithdrawHistory(@Body form: OffsetForm): RootData<WithDrawHistoryDeatil>

    @POST("withdraw/bind/weixin")
    suspend fun bindWeiXin(@Body form: BindCodeForm): RootData<Any?>

    @POST("withdraw/alipay/authInfo")
    suspend fun aliPayAuthInfo(): RootData<AliAuth>

    @POST("withdraw/bind/alipay")
    suspend fun bindAliPay(@Body form: BindCodeForm): RootData<Any?>

    @POST("exchange/list")
    suspend fun queryExchangeList(): RootData<ExchangeBeanList>

    /** Turns a template's income into coins. */
    @POST("exchange/do")
    suspend fun doExchange(@Body form: WithDrawForm): RootData<Any?>

    /** The latest exchanges. */
    @POST("exchange/history")
    suspend fun queryExchangeHistory(): RootData<ExchangeHistoryDetail>

    /** A page of the exchanges as income rows. */
    @POST("income/exchange")
    suspend fun queryIncomeNewList(@Body form: OffsetForm): RootData<IncomeDetailBean>

    /** A page of every change of the income. */
    @POST("income/list")
    suspend fun queryIncomeList(@Body form: OffsetForm): RootData<IncomeDetailBean>

    /** The VIP plans, the privileges and the user's membership. */
    @POST("vip/info")
    suspend fun queryVipInfo(): RootData<VipCenterInfo>

    /** Creates a one-off order for a plan; the user gets the plan once the order is paid. */
    @POST("pay/create")
    suspend fun createAppPay(@Body form: PayForm): RootData<PayResultInfo>

    /** Creates a subscription order (monthly renewal) for a plan. */
    @POST("pay/subscribe")
    suspend fun createSubscribeAppPay(@Body form: PayForm): RootData<PayResultInfo>
}
