package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.bean.forms.CallIdForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.AppService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import kotlinx.coroutines.launch

/** The app-wide state of a call between users (held by `HuanViewModelManager.phoneCallViewModel`). */
class PhoneCallViewModel : BaseViewModel() {

    // Fetched per call: the view model lives as long as the app, the server's address may change.
    private val service get() = Requests.create(AppService::class.java)

    /** [CALL_INVITE] while a call rings, [CALL_ACCEPT] once accepted, [CALL_CLOSE] when it ends. */
    val currentVoiceState = MutableLiveData<String>()

    /** "CALLED" while a call to this user rings or runs; empty without a call. */
    var mType = ""

    /** The call in hand. */
    var netCall: NetCallBean? = null
        private set

    /** A call to this user comes in. */
    fun onCalled(call: NetCallBean) {
        netCall = call
        mType = "CALLED"
        online = true
        currentVoiceState.value = CALL_INVITE
    }

    /** Takes the call; if the server refuses that, the call ends. */
    fun acceptVoice() {
        val call = netCall ?: return
        viewModelScope.launch {
            request({
                service.acceptCall(CallIdForm(call.callId)).dataConvert()
                if (netCall === call) currentVoiceState.value = CALL_ACCEPT
            }, error = { if (netCall === call) closeCall() })
        }
    }

    /** Turns the call down: the server is told and the call ends here at once. */
    fun refuseVoice() {
        val call = netCall ?: return
        closeCall()
        viewModelScope.launch {
            request({ service.refuseCall(CallIdForm(call.callId)).dataConvert() })
        }
    }

    /** The call ends (refused, hung up or cancelled by the caller). */
    fun closeCall() {
        netCall = null
        mType = ""
        online = false
        currentVoiceState.value = CALL_CLOSE
    }

    companion object {
        const val CALL_INVITE = "CALL_INVITE"
        const val CALL_ACCEPT = "CALL_ACCEPT"
        const val CALL_CLOSE = "CALL_CLOSE"

        @Volatile
        private var online = false

        /** True while a call rings or runs. */
        fun isCallOnline(): Boolean = online
    }
}
