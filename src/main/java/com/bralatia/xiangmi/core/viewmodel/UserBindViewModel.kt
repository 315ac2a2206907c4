/*
 * Runs three RechargeService calls through one helper. Each result lands in its own LiveData as a
 * ReactiveData: SUCCESS with the converted payload on success, or the converted error otherwise.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.AliAuth
import com.bralatia.xiangmi.bean.forms.BindCodeForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.RechargeService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** Binds WeChat or Alipay as the withdraw account, from the code their auth gave back. */
class UserBindViewModel : BaseViewModel() {
    private val service by lazy { Requests.create(RechargeService::class.java) }

    val bindWinXinData = MutableLiveData<ReactiveData<Any?>>()
    val bindAliData = MutableLiveData<ReactiveData<Any?>>()
    val aliPayAuth = MutableLiveData<ReactiveData<AliAuth>>()

    fun bindWinXin(code: String) = load(bindWinXinData) { service.bindWeiXin(BindCodeForm(code)) }

    fun bindAliPay(code: String) = load(bindAliData) { service.bindAliPay(BindCodeForm(code)) }

    /** The auth request to start Alipay's auth with. */
    fun getAliPayAuthInfo() = load(aliPayAuth) { service.aliPayAuthInfo() }

    /**
     * Generic over the payload type, so each caller's LiveData and call agree on T. Each call
     * launches its own coroutine, so repeated taps start parallel requests, and whichever answer
     * arrives last sets the value.
     */
    private fun <T> load(data: MutableLiveData<ReactiveData<T>>, call: suspend () -> RootData<T>) {
        viewModelScope.launch {
            // Both branches write to the same LiveData, so one observer handles success and
            // failure alike.
            request({ data.value = ReactiveData(NetStateType.SUCCESS, call().dataConvert()) }, { data.value = it.convertError() })
        }
    }
}
