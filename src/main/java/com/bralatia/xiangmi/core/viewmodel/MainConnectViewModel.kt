package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.HomeInfo
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomeService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The main screen's shared state: the signed-in user's home info, loaded when the screen first asks for it. */
class MainConnectViewModel : BaseViewModel() {

    val homeInfo = MutableLiveData<HomeInfo?>()

    init {
        viewModelScope.launch {
            request({ homeInfo.value = Requests.create(HomeService::class.java).homeInfo().dataConvert() })
        }
    }
}
