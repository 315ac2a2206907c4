/*
 * Sends one bulk greeting request for a list of users and shows a toast once the server's answer
 * converts.
 */
package com.bralatia.xiangmi.core.viewmodel

import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.bean.forms.UserIdsForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomeService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** Accosting users. */
class ChatUpViewModel : BaseViewModel() {

    /** Greets each of [users] at once; with none, sends nothing. */
    fun onekeyStrikeup(users: List<NearbyUserVo>) {
        if (users.isEmpty()) return
        viewModelScope.launch {
            request({
                // All user ids go into a single UserIdsForm, and the toast follows dataConvert, so
                // it appears only when that call returns normally.
                Requests.create(HomeService::class.java).oneKeySend(UserIdsForm(users.map { it.userId })).dataConvert<Any?>()
                ToastUtils.show("搭讪成功")
            })
        }
    }
}
