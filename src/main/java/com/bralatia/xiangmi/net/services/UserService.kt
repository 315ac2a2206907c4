package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.TaskCenterInfo
import com.bralatia.xiangmi.bean.beans.UserDetailInfo
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.InviteCodeForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The signed-in user's calls. */
interface UserService {

    /** The task centre: ads, task columns and the user's coins and cash. */
    @POST("user/task/list")
    suspend fun queryTaskList(@Body form: EmptyForm): RootData<TaskCenterInfo>

    /** The mine tab: the user's card, balance, visitors, sign-in, VIP and invite state. */
    @POST("user/detail")
    suspend fun queryUserDetailInfo(): RootData<UserDetailInfo>

    /** Binds the user who invited the signed-in user, by that user's invite code. */
    @POST("user/invite/bind")
    suspend fun bindInviteCode(@Body form: InviteCodeForm): RootData<Any?>
}
