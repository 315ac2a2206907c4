package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomeService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import kotlinx.coroutines.launch

/** The new-user reward strip and its gift-pack dialog. */
class NewUserRewardViewModel : BaseViewModel() {
    val newUserRewardInfoData = MutableLiveData<NewUserRewardInfo>()

    /** The gift-pack dialog was shown (it shows once). */
    var dialogShown = false

    /** Loads the gift pack: the new-user tasks not done yet, and whether to show them. */
    fun load() {
        viewModelScope.launch {
            request({ newUserRewardInfoData.value = Requests.create(HomeService::class.java).newUserReward().dataConvert() })
        }
    }
}
