/*
 * Loads the blacklist a page at a time and removes users from it. getList keeps offset as the
 * count of users loaded, so each later call asks from there, while a pull restarts from zero.
 * recover tells the server, then posts the freed user's id to the shared view model so other
 * screens can drop that user.
 */
package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.BlackRootData
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.forms.OffsetForm
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomePageService
import com.bralatia.xiangmi.net.services.SettingService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import kotlinx.coroutines.launch

/** The blacklist, page by page, and removing from it. */
class BlackListViewModel : BaseViewModel() {

    val blackRootData = MutableLiveData<BlackRootData?>()

    /** The number of users loaded. */
    var offset = 0

    /** The first page with [isPull], else the next one. */
    fun getList(isPull: Boolean) {
        val from = if (isPull) 0 else offset
        viewModelScope.launch {
            request({
                val page = Requests.create(SettingService::class.java).blackList(OffsetForm(from)).dataConvert()
                // Counted from from, not offset. A pull returning 15 users sets 15, and a next
                // page of 10 makes it 25; a failed request never reaches here and leaves offset as
                // it was.
                offset = from + page.list.size
                blackRootData.value = page.apply { this.isPull = isPull }
            }, loadSir = true)
        }
    }

    fun recover(friendId: Long) {
        viewModelScope.launch {
            request({
                Requests.create(HomePageService::class.java).recover(FriendIdForm(friendId)).dataConvert<Any?>()
                // Posted only after the server accepted the removal.
                HuanViewModelManager.shareDataViewModel.blackUserChangeBean.value = friendId
            }, isShowLoading = true)
        }
    }
}
