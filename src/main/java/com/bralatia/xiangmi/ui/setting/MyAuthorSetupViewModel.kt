/*
 * Loads the user's auth info and applies for a permission. Each result is wrapped in a
 * ReactiveData, which holds either a SUCCESS with data or the error that convertError made from
 * the failure.
 */
package com.bralatia.xiangmi.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.bean.beans.UserAuthInfo
import com.bralatia.xiangmi.bean.forms.ApplyAuthForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SettingService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The "my dating" permissions: their states (on each `queryInfo()`) and applying for one. */
class MyAuthorSetupViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by both requests.
     */
    private val service by lazy { Requests.create(SettingService::class.java) }

    /**
     * Each value of queryState starts a new liveData block, and the result that block emits
     * replaces the one before.
     */
    val userInfo: LiveData<ReactiveData<UserAuthInfo>> = queryState.switchMap {
        liveData {
            request({ emit(ReactiveData(NetStateType.SUCCESS, service.authInfo().dataConvert())) }, { emit(it.convertError()) })
        }
    }

    /** The type applied for, once the server took it. */
    val applyResult = MutableLiveData<ReactiveData<String>>()

    fun apply(form: ApplyAuthForm) {
        viewModelScope.launch {
            // Runs on the main thread through viewModelScope, so applyResult can be set directly;
            // isShowLoading is on while the request runs.
            request({ applyResult.value = ReactiveData(NetStateType.SUCCESS, service.applyAuth(form).dataConvert()) },
                { applyResult.value = it.convertError() }, isShowLoading = true)
        }
    }
}
