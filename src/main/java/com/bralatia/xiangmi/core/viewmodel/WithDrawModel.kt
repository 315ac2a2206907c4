/*
 * Loads withdraw and exchange options, submits withdraw and exchange requests, and pages through
 * history and income lists from RechargeService, publishing each result into a MutableResult the
 * UI observes. Each public method launches a coroutine in viewModelScope and runs the service call
 * inside request, with dataConvert turning the response into the bean that is assigned. After a
 * withdraw or exchange submission completes, the matching option list is queried again so
 * observers receive fresh data. History pages take their offset from the caller, while income
 * paging keeps its own running offset in incomeOffset.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.domain.message.MutableResult
import com.bralatia.xiangmi.bean.beans.ExchangeBeanList
import com.bralatia.xiangmi.bean.beans.ExchangeHistoryBean
import com.bralatia.xiangmi.bean.beans.ExchangeHistoryDetail
import com.bralatia.xiangmi.bean.beans.IncomeDetail
import com.bralatia.xiangmi.bean.beans.IncomeDetailBean
import com.bralatia.xiangmi.bean.beans.WithDrawBeanList
import com.bralatia.xiangmi.bean.beans.WithDrawHistoryBean
import com.bralatia.xiangmi.bean.beans.WithDrawHistoryDeatil
import com.bralatia.xiangmi.bean.forms.OffsetForm
import com.bralatia.xiangmi.bean.forms.WithDrawForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.RechargeService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class WithDrawModel : BaseViewModel() {
    /**
     * Built by Requests.create only on first use, so no service exists until one of the query or
     * submit methods runs.
     */
    private val rechargeService: RechargeService by lazy {
        Requests.create(RechargeService::class.java)
    }

    val withDrawBeanList: MutableResult<WithDrawBeanList> by lazy {
        MutableResult<WithDrawBeanList>()
    }

    val exchangeBeanList: MutableResult<ExchangeBeanList> by lazy {
        MutableResult<ExchangeBeanList>()
    }

    fun queryWithDrawList() {
        viewModelScope.launch {
            request {
                withDrawBeanList.value =
                    rechargeService.queryWithDrawList().dataConvert()
            }
        }
    }

    fun queryExchangeList() {
        viewModelScope.launch {
            request {
                exchangeBeanList.value =
                    rechargeService.queryExchangeList().dataConvert()
            }
        }
    }

    fun doExchange(tplId: Int) {
        viewModelScope.launch {
            request {
                // The converted result is discarded; the toast and refresh below run only after
                // this call and its conversion have returned.
                rechargeService.doExchange(WithDrawForm(tplId)).dataConvert()
                ToastUtils.showLong("兑换成功")
                // This launches a separate coroutine, so the refresh is not awaited before this
                // block finishes.
                queryExchangeList()
            }
        }
    }


    fun doWithDraw(tplId: Int, type: String) {

        viewModelScope.launch {
            request {
                rechargeService.doWithDraw(WithDrawForm(tplId, type))
                    .dataConvert()
                ToastUtils.showLong("提交提现成功")
                queryWithDrawList()
            }

        }
    }


    val newexchangehistoryList: MutableResult<List<ExchangeHistoryBean>> by lazy {
        MutableResult<List<ExchangeHistoryBean>>()
    }

    fun queryNewExchangeHistory() {
        viewModelScope.launch {
            request {
                // Only the list field of ExchangeHistoryDetail is published; any other fields of
                // the response are dropped.
                newexchangehistoryList.value =
                    rechargeService.queryExchangeHistory().dataConvert<ExchangeHistoryDetail>().list

            }

        }
    }


    val exchangehistoryListMore: MutableResult<String> by lazy {
        MutableResult<String>()
    }
    val exchangehistoryList: MutableResult<List<IncomeDetail>> by lazy {
        MutableResult<List<IncomeDetail>>()
    }

    /**
     * Calls queryIncomeNewList and publishes IncomeDetail items; each call replaces the list with
     * the single page at the given offset rather than appending.
     */
    fun queryExchangeHistory(offset: Int) {
        val form = OffsetForm()
        form.offset = offset
        viewModelScope.launch {
            request {
                val incomeDetailBean: IncomeDetailBean =
                    rechargeService.queryIncomeNewList(form).dataConvert<IncomeDetailBean>()
                // The more-flag is assigned before the list, so observers receive the flag value
                // first.
                exchangehistoryListMore.value = incomeDetailBean.hasMore
                exchangehistoryList.value = incomeDetailBean.list
            }

        }
    }

    val withdrawhistoryListMore: MutableResult<String> by lazy {
        MutableResult<String>()
    }

    val withdrawhistoryList: MutableResult<List<WithDrawHistoryBean>> by lazy {
        MutableResult<List<WithDrawHistoryBean>>()
    }

    /**
     * The caller owns the offset; each result replaces withdrawhistoryList with one page, so any
     * accumulation across pages must happen in the observer.
     */
    fun queryWithDrawHistory(offset: Int) {
        val form = OffsetForm()
        form.offset = offset
        viewModelScope.launch {
            request {
                val historyDetail: WithDrawHistoryDeatil =
                    rechargeService.queryWithdrawHistory(form).dataConvert()
                withdrawhistoryListMore.value = historyDetail.hasMore
                withdrawhistoryList.value = historyDetail.list
            }
        }
    }

    /**
     * Running offset for queryIncomeList, starting at 0 and advanced by each page size; two pages
     * of 20 items make the next request use offset 40.
     */
    var incomeOffset = 0
    val incomeDetail: MutableResult<IncomeDetailBean> by lazy {
        MutableResult<IncomeDetailBean>()
    }

    fun queryIncomeList() {
        viewModelScope.launch {
            request {
                incomeDetail.value =
                    rechargeService.queryIncomeList(OffsetForm(incomeOffset)).dataConvert()
                        .apply {
                            // Runs inside apply before the assignment, so the offset is already
                            // advanced when observers see the page; an empty page leaves it
                            // unchanged.
                            incomeOffset += list.size
                        }
            }
        }
    }
}
