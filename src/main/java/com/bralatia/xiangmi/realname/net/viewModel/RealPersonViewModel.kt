/*
 * Runs the two face-check calls in viewModelScope through request, which logs and toasts failures.
 * Each result is posted to its LiveData only after dataConvert succeeds, so a failed call leaves
 * the previous value in place.
 */
package com.bralatia.xiangmi.realname.net.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.ResultBean
import com.bralatia.xiangmi.bean.forms.AliRealInitForm
import com.bralatia.xiangmi.bean.forms.AliRealResultForm
import com.bralatia.xiangmi.bean.forms.RealNameBeanAli
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The real-person (face) check: a certification opened for this device, then its result. */
class RealPersonViewModel : BaseViewModel() {

    /**
     * Lazy, so it keeps the Retrofit instance for the base URL current at first use.
     */
    private val service by lazy { Requests.create(EditInfoService::class.java) }

    val realAuthZrInfoData = MutableLiveData<RealNameBeanAli>()
    val realAuthZrInfoDataResult = MutableLiveData<ResultBean>()

    fun getZRAuto(metaInfos: String) {
        viewModelScope.launch {
            request({ realAuthZrInfoData.value = service.faceInit(AliRealInitForm(metaInfos)).dataConvert() })
        }
    }

    /**
     * Launched independently of getZRAuto; nothing here orders the two calls.
     */
    fun getZRAutoResult(form: AliRealResultForm) {
        viewModelScope.launch { request({ realAuthZrInfoDataResult.value = service.faceResult(form).dataConvert() }) }
    }
}
