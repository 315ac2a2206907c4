/*
 * Loads the profession categories into professionData and saves the user's choice as an
 * UpdateUserInfoForm, each through one EditInfoService request launched in viewModelScope.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.ProfessionCategory
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The profession choice: the professions by category, and the choice saved. */
class ProfessionViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by both requests.
     */
    private val service by lazy { Requests.create(EditInfoService::class.java) }

    val professionData = MutableLiveData<List<ProfessionCategory>>()

    fun initProfession() {
        viewModelScope.launch { request({ professionData.value = service.professions().dataConvert() }) }
    }

    fun saveProfession(form: UpdateUserInfoForm) {
        // The update's answer is converted and discarded, and professionData is left as it was
        // loaded.
        viewModelScope.launch { request({ service.update(form).dataConvert<Any?>() }) }
    }
}
