package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.TaskCenterInfo
import com.bralatia.xiangmi.bean.forms.EmptyForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The signed-in user's calls. */
interface UserService {

    /** The task centre: ads, task columns and the user's coins and cash. */
    @POST("user/task/list")
    suspend fun queryTaskList(@Body form: EmptyForm): RootData<TaskCenterInfo>
}
