package com.bralatia.xiangmi.core.ui.recharge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.PayResultInfo
import com.bralatia.xiangmi.bean.beans.RechargeTpl
import com.bralatia.xiangmi.bean.forms.PayForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.RechargeService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The pay flow: the chosen plan and pay type, and the orders the server creates for them. */
class RechargeCenterViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(RechargeService::class.java) }

    var currentSelRechargeTpl: RechargeTpl? = null

    /** The pay type the user chose ("AlipayApp" or "WXPayApp"). */
    val payTypeData = MutableLiveData<String>()

    /** A one-off order to pay. */
    val payValue = MutableLiveData<PayResultInfo>()

    /** A subscription order to sign. */
    val circlePayValue = MutableLiveData<PayResultInfo>()

    fun queryNewCreateAppPay(form: PayForm) = viewModelScope.launch {
        request({ payValue.value = service.createAppPay(form).dataConvert<PayResultInfo>() }, isShowLoading = true)
    }

    fun createSubscribeAppPay(form: PayForm) = viewModelScope.launch {
        request({ circlePayValue.value = service.createSubscribeAppPay(form).dataConvert<PayResultInfo>() }, isShowLoading = true)
    }
}
