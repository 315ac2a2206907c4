/*
 * Loads the VIP centre data for each query type. queryVipInfo passes its type to the base class's
 * queryInfo, and vipInfo switches on queryState, building a fresh liveData block for each value it
 * takes; that block emits the data on success or the converted error on failure.
 */
package com.bralatia.xiangmi.core.ui.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.bean.beans.VipCenterInfo
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.RechargeService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel

class VipCenterViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(RechargeService::class.java) }

    /** The VIP centre of the latest query. */
    val vipInfo: LiveData<ReactiveData<VipCenterInfo>> = queryState.switchMap {
        // switchMap drops the previous block's source, so only the latest query's answer reaches
        // observers.
        liveData {
            // The loading indicator is asked for only on QueryType.INIT, so refreshes load
            // quietly.
            request({
                emit(ReactiveData(NetStateType.SUCCESS, service.queryVipInfo().dataConvert<VipCenterInfo>()))
            }, { emit(it.convertError()) }, isShowLoading = it == QueryType.INIT)
        }
    }

    fun queryVipInfo(type: QueryType) = queryInfo(type)
}
