package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.ChatUpResult
import com.bralatia.xiangmi.bean.beans.HomePageInfo
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomePageService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** A user's profile page: its load, the accost, and blocking the user. */
class HomePageViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(HomePageService::class.java) }

    var targetUserId = 0L
    var mineHomePage = false

    val homeInfoBean = MutableLiveData<HomePageInfo?>()
    val chatUpResult = MutableLiveData<ReactiveData<ChatUpResult>>()
    /** The user's WeChat info, when it is to be shown. */
    val wxInfoData = MutableLiveData<String?>()
    /** Whether the viewer blocked the user: "True" or "False". */
    val blackStatus = MutableLiveData<String?>()
    /** An action chosen on the page's action sheet ([ACTION_BLACK], [ACTION_REPORT]). */
    val actionData = MutableLiveData<Int?>()
    val followStatus = MutableLiveData<Boolean>()

    fun homeInfo() {
        viewModelScope.launch {
            request({
                val info = service.homeInfo(FriendIdForm(targetUserId)).dataConvert<HomePageInfo>()
                homeInfoBean.value = info
                blackStatus.value = info.black
            })
        }
    }

    /** Accosts the user: the shared greeting value tells the screens that show this user. */
    fun sayHello() {
        viewModelScope.launch {
            request({
                val result = service.chatUp(FriendIdForm(targetUserId)).dataConvert<ChatUpResult>()
                chatUpResult.value = ReactiveData(NetStateType.SUCCESS, result)
                HuanViewModelManager.shareDataViewModel.greetChangeData.value = targetUserId
            }, { chatUpResult.value = it.convertError() })
        }
    }

    fun black() = changeBlack { service.black(it) }

    fun recover() = changeBlack { service.recover(it) }

    /** Runs the block change, then takes the state the server now holds into the profile and [blackStatus]. */
    private fun changeBlack(call: suspend (FriendIdForm) -> RootData<Any?>) {
        viewModelScope.launch {
            request({
                val form = FriendIdForm(targetUserId)
                call(form).dataConvert<Any?>()
                val status = service.blackStatus(form).dataConvert<String>()
                homeInfoBean.value?.black = status
                blackStatus.value = status
            })
        }
    }

    companion object {
        const val ACTION_BLACK = 1
        const val ACTION_REPORT = 2
    }
}
