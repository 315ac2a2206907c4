/*
 * Loads the signed-in user's verification state from EditInfoService into LiveData that screens
 * observe. The load runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.bralatia.xiangmi.core.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.AuthInfo
import com.bralatia.xiangmi.bean.beans.ResultBean
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.EditInfoService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The signed-in user's verifications (real name, real person). */
class VideoViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(EditInfoService::class.java) }

    val realAuthInfoData = MutableLiveData<AuthInfo>()
    /** Whether every verification a voice sign needs is done. */
    val userInfoAllAuthResultData = MutableLiveData<ResultBean>()

    /**
     * Each call starts a new request, and its converted answer replaces realAuthInfoData's value
     * for observers on the main thread.
     */
    fun getUserAuthInfo() {
        viewModelScope.launch { request({ realAuthInfoData.value = service.authInfo().dataConvert() }) }
    }
}
