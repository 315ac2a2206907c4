package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.ChatUpResult
import com.bralatia.xiangmi.bean.beans.HomePageInfo
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of a user's profile page. */
interface HomePageService {

    @POST("user/home/info")
    suspend fun homeInfo(@Body form: FriendIdForm): RootData<HomePageInfo>

    /** Accosts the friend, for a coin; too few coins answer a business error. */
    @POST("social/chatUp")
    suspend fun chatUp(@Body form: FriendIdForm): RootData<ChatUpResult>

    @POST("social/black/add")
    suspend fun black(@Body form: FriendIdForm): RootData<Any?>

    @POST("social/black/recover")
    suspend fun recover(@Body form: FriendIdForm): RootData<Any?>

    /** Whether the signed-in user blocked the friend: "True" or "False". */
    @POST("social/black/status")
    suspend fun blackStatus(@Body form: FriendIdForm): RootData<String>
}
