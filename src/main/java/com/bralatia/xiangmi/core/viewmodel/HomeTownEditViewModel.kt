/*
 * Fetches the hometown city data into homeTownData and saves a chosen city id through
 * EditInfoService, each call in viewModelScope.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.HomeTownInfo
import com.bralatia.xiangmi.bean.forms.CityIdForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The hometown choice: the cities to choose from, and the choice saved. */
class HomeTownEditViewModel : BaseViewModel() {

    /**
     * Created on first use and reused by both calls.
     */
    private val service by lazy { Requests.create(EditInfoService::class.java) }

    val homeTownData = MutableLiveData<HomeTownInfo?>()

    fun queryHomeTownInfo() {
        viewModelScope.launch { request({ homeTownData.value = service.homeTown().dataConvert() }) }
    }

    /**
     * The save's answer is converted and dropped, and nothing here updates homeTownData
     * afterwards, so a caller who needs the new state calls queryHomeTownInfo again.
     */
    fun saveHomeTown(cityId: Long) {
        viewModelScope.launch { request({ service.saveHomeTown(CityIdForm(cityId)).dataConvert<Any?>() }) }
    }
}
