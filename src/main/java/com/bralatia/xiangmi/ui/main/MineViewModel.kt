/*
 * Backs the "mine" screen with two requests. One loads the user's detail info again on each new
 * queryState value and stores the balance before emitting success. The other, run on demand, loads
 * sign-in info and pushes its popup flag to showSignDialogLiveData.
 */
package com.bralatia.xiangmi.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.bean.beans.UserDetailInfo
import com.bralatia.xiangmi.bean.forms.SignInInfoForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.BalanceUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel

import io.reactivex.rxjava3.disposables.Disposable

import kotlinx.coroutines.launch

class MineViewModel : BaseViewModel() {

    private var mCodeDisposable: Disposable? = null

    private val userService by lazy {
        Requests.create(UserService::class.java)
    }
    private val socialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * switchMap starts a fresh liveData block for each queryState value and stops the previous
     * one. The loading indicator shows only for QueryType.INIT, so refreshes run quietly.
     */
    val userInfo: LiveData<ReactiveData<UserDetailInfo>> = queryState.switchMap {
        liveData {
            request({
                val info = userService.queryUserDetailInfo().dataConvert<UserDetailInfo>()
                // The balance is saved before success is emitted, so it is stored by the time
                // observers get the info.
                BalanceUtils.saveBalance(info.baseInfoVO.beans)
                emit(ReactiveData(NetStateType.SUCCESS, info))
            }, {
                logger("报错了：$it")
                // Failures reach observers as an error state converted from the throwable, in
                // place of the user info.
                emit(it.convertError())
            }, isShowLoading = it == QueryType.INIT)
        }
    }

    val checkAuthorResult by lazy { MutableLiveData<ReactiveData<Boolean>>() }

    val showSignDialogLiveData by lazy { MutableLiveData<Boolean>() }

    //获取签到信息
    fun getSignInInfo() {
        viewModelScope.launch {
            request({
                val form = SignInInfoForm("OpenApp")
                val info = socialService.signInInfo(form).dataConvert<SignInInfo>()
                // The server's showPopup flag sets the dialog state; a failed request leaves the
                // previous value unchanged.
                showSignDialogLiveData.value = info.showPopup
            }, {
                logger("报错了：$it")
            }, {
                logger("最终返回")
            })
        }
    }


    override fun onCleared() {
        super.onCleared()
        // A safe call, since the disposable stays null when no subscription is held.
        mCodeDisposable?.dispose()
    }
}
