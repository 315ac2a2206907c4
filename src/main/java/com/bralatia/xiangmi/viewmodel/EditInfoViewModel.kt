/*
 * Loads and changes the signed-in user's edit-page data through a lazily made EditInfoService, and
 * publishes the results into LiveData that the screens observe. Every method launches in
 * viewModelScope and hands its service call to request. The two changes go through save, whose
 * complete step calls getBasicInfo_2, so basicInfo is fetched again after each change. Option
 * lists and face-verification results load on their own into separate LiveData.
 */
package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.bean.beans.EditPagerInfo
import com.bralatia.xiangmi.bean.beans.ResultBean
import com.bralatia.xiangmi.bean.forms.AliRealResultForm
import com.bralatia.xiangmi.bean.forms.OptionsTypeForm
import com.bralatia.xiangmi.bean.forms.RealNameBeanAli
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import kotlinx.coroutines.launch

/** The signed-in user's edit page: its load, its changes (each followed by a reload) and the option lists. */
class EditInfoViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(EditInfoService::class.java) }

    val basicInfo = MutableLiveData<EditPagerInfo?>()
    val basicOptionsList = MutableLiveData<List<BasicStatusBean>>()
    val realAuthZrInfoData = MutableLiveData<RealNameBeanAli>()
    val realAuthZrInfoDataResult = MutableLiveData<ResultBean>()

    fun getBasicInfo_2() {
        // This sets value rather than postValue because viewModelScope runs on the main thread, so
        // observers see the new info at once.
        viewModelScope.launch { request({ basicInfo.value = service.basicInfo().dataConvert() }) }
    }

    /**
     * The reply's data is not used, hence dataConvert<Any?>; the page is refreshed only by the
     * reload in save.
     */
    fun updateBasicInfo(form: UpdateUserInfoForm) = save { service.update(form).dataConvert<Any?>() }

    fun updateHeaderInfo(form: UpdateUserInfoForm) = save { service.updateHead(form).dataConvert<Any?>() }

    /** Runs the change; the page reloads either way, so a label set ahead of a refused change comes back. */
    private fun save(call: suspend () -> Unit) {
        viewModelScope.launch { request({ call() }, complete = { getBasicInfo_2() }) }
    }

    fun queryBasicOptionsList(type: String) {
        viewModelScope.launch {
            request({ basicOptionsList.value = service.options(OptionsTypeForm(type)).dataConvert() })
        }
    }

    fun getZRAutoResult(form: AliRealResultForm) {
        viewModelScope.launch { request({ realAuthZrInfoDataResult.value = service.faceResult(form).dataConvert() }) }
    }
}
