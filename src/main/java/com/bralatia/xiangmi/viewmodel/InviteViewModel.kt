package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.InviteBindResult
import com.bralatia.xiangmi.bean.forms.InviteCodeForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The invite code: binding the user who invited the signed-in user. */
class InviteViewModel : BaseViewModel() {

    private val userService by lazy { Requests.create(UserService::class.java) }

    /** The outcome of the last bind: 200, or the server's code and message. */
    val mInviteBasicBean = MutableLiveData<InviteBindResult>()

    /** Set when the invite-code time ran out. */
    val codeSuccessFlag = MutableLiveData<Boolean>()

    /** Set when a code was bound: the invite-code entries close and the user's info reloads. */
    val clearFlag = MutableLiveData<Boolean>()

    fun bindInviteCode(code: String) {
        viewModelScope.launch {
            try {
                userService.bindInviteCode(InviteCodeForm(code)).dataConvert<Any?>()
                mInviteBasicBean.value = InviteBindResult(200, null)
                clearFlag.value = true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                val error = e.convertError<Any>().error
                mInviteBasicBean.value = InviteBindResult(error?.busiCode ?: -1, error?.busiMessage)
            }
        }
    }
}
