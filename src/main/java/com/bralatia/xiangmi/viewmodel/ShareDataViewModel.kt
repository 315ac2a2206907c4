package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangmi.bean.beans.ReportMessageInfo

/** Values that several screens share, for the app's whole life (`HuanViewModelManager.shareDataViewModel`). */
class ShareDataViewModel : BaseViewModel() {

    /** The user last accosted (null: none since it was cleared). */
    val greetChangeData = MutableLiveData<Long?>()

    /** When the user signed in (this run of the app). */
    var loginInDate = System.currentTimeMillis()

    /** The user last removed from the blacklist. */
    val blackUserChangeBean = MutableLiveData<Long?>()

    /** The chat messages chosen as report evidence. */
    val upLoadMessageData = MutableLiveData<MutableList<ReportMessageInfo>>()
}
