/*
 * Pages the visitor list from the message service: each load posts a VisitorPage with whether it
 * is the first page, the items, and whether more may follow, then advances the offset by the
 * number that arrived.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.VisitorPage
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.MessageService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The visitors, page by page. */
class VisitorViewModel : BaseViewModel() {

    val visitorBean = MutableLiveData<VisitorPage?>()
    private var offset = 0

    /** The first page, or with [isLoadMore] the next one. */
    fun loadData(isLoadMore: Boolean = false) {
        // A first-page load restarts at 0; for example, after pages of 20 and 13 items the offset
        // is 33, and the short page reports no more.
        val from = if (isLoadMore) offset else 0
        viewModelScope.launch {
            request({
                val list = Requests.create(MessageService::class.java).visitors(mapOf("offset" to from, "limit" to PAGE)).dataConvert()
                offset = from + list.size
                visitorBean.value = VisitorPage(!isLoadMore, list, list.size >= PAGE)
            })
        }
    }

    companion object {
        const val PAGE = 20
    }
}
