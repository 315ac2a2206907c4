package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo

/** The new-user reward strip. */
class NewUserRewardViewModel : BaseViewModel() {
    val newUserRewardInfoData = MutableLiveData<NewUserRewardInfo>()
}
