package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.PrivateIntimateInfo
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.forms.QueryInfoForm
import retrofit2.http.Body
import retrofit2.http.POST

/** Calls about the signed-in user and another user. */
interface SocialService {

    /** The intimacy with the friend. */
    @POST("social/intimate")
    suspend fun intimate(@Body form: FriendIdForm): RootData<PrivateIntimateInfo>

    /**
     * Checks the verification that the form's type names on both sides; answers the text of the message that
     * tells the friend, or a business error naming the side and the verification missing.
     */
    @POST("social/auth/query")
    suspend fun queryAuthInfo(@Body form: QueryInfoForm): RootData<String>

    /** Invites the friend to verify. */
    @POST("social/auth/invite")
    suspend fun inviteAuth(@Body form: FriendIdForm): RootData<Any?>
}
