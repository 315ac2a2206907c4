/*
 * Feeds the goddess dialog from SocialService: one request each fills hotTextData and signData,
 * and OpSign hands the sign-in to TodaySignInModel and keeps only a successful result.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.GoddessHomeInfo
import com.bralatia.xiangmi.bean.beans.GoddessSignData
import com.bralatia.xiangmi.bean.beans.SignResult
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The goddess dialog's data: exposure and tasks, the sign-in days and income, and today's sign-in. */
class SignViewModel : BaseViewModel() {

    private val socialService by lazy { Requests.create(SocialService::class.java) }

    val sign = MutableLiveData<SignResult?>()
    val hotTextData = MutableLiveData<GoddessHomeInfo?>()
    val signData = MutableLiveData<GoddessSignData?>()
    /**
     * Receives only getSignData's failure, so the dialog can react when the sign data does not
     * load.
     */
    val signDataError = MutableLiveData<Throwable>()

    fun getGreetHomeInfo() {
        viewModelScope.launch {
            request({ hotTextData.value = socialService.goddessHome(EmptyForm()).dataConvert() })
        }
    }

    fun getSignData() {
        viewModelScope.launch {
            request({ signData.value = socialService.goddessSignData(EmptyForm()).dataConvert() }, { signDataError.value = it })
        }
    }

    /** The same sign-in as the mine tab's. */
    fun OpSign() {
        viewModelScope.launch {
            // signInToday shows a toast and returns null on failure, and let skips that null, so
            // sign keeps its previous value; the day index sent is null.
            TodaySignInModel.signInToday(null)?.let { sign.value = it }
        }
    }
}
