/*
 * Fetches task center info through UserService and publishes it, or null on failure, in
 * taskCenterInfoLiveData for the activity to observe.
 */
package com.bralatia.xiangmi.core.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.TaskCenterInfo
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class TaskCenterViewModel : BaseViewModel() {

    /**
     * The service is created on first use.
     */
    val userService: UserService by lazy { Requests.create(UserService::class.java) }

    val taskCenterInfoLiveData: MutableLiveData<TaskCenterInfo> by lazy {
        MutableLiveData<TaskCenterInfo>()
    }

    /**
     * On success the converted response is stored; on failure the value becomes null, which
     * observers skip. loadSir is turned on only for QueryType.INIT.
     */
    fun requestList(queryType: QueryType) {
        viewModelScope.launch {
            request({
                taskCenterInfoLiveData.value = userService.queryTaskList(EmptyForm()).dataConvert()
            }, {
                taskCenterInfoLiveData.value = null
            }, loadSir = queryType == QueryType.INIT)
        }
    }
}
