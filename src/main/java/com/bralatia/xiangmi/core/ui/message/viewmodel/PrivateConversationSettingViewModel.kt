/*
 * Holds the block state of one user, targetId, which must be set before any call. Each action runs
 * an optional change call on the home-page service and then queries the state again, so
 * blackStatus ends as what the server reports rather than what was asked.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomePageService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** Whether the signed-in user blocked [targetId], and blocking or unblocking them. */
class PrivateConversationSettingViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(HomePageService::class.java) }

    var targetId = 0L

    /** Blocked; null until known. */
    val blackStatus = MutableLiveData<Boolean?>()

    /**
     * Passes no change call, so it only reads the state.
     */
    fun queryBlackStatus() = change(null)

    fun black() = change { service.black(it) }

    fun recover() = change { service.recover(it) }

    /** Runs [call], then takes the state the server holds. */
    private fun change(call: (suspend (FriendIdForm) -> RootData<Any?>)?) {
        viewModelScope.launch {
            request({
                val form = FriendIdForm(targetId)
                call?.invoke(form)?.dataConvert<Any?>()
                // Only the exact string True counts as blocked; any other reply gives false.
                blackStatus.value = service.blackStatus(form).dataConvert<String>() == "True"
            })
        }
    }
}
