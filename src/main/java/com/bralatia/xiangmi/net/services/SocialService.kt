package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.beans.GoddessHomeInfo
import com.bralatia.xiangmi.bean.beans.GoddessSignData
import com.bralatia.xiangmi.bean.beans.PrivateIntimateInfo
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.bean.beans.SignResult
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.forms.QueryInfoForm
import com.bralatia.xiangmi.bean.forms.SignInForm
import com.bralatia.xiangmi.bean.forms.SignInInfoForm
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

    /** The friend's nickname and picture. */
    @POST("social/userInfo")
    suspend fun userInfo(@Body form: FriendIdForm): RootData<ChatUser>

    /** The seven-day sign-in state. */
    @POST("social/sign/info")
    suspend fun signInInfo(@Body form: SignInInfoForm): RootData<SignInInfo>

    /** Signs in today; refused when already signed today. */
    @POST("social/sign/in")
    suspend fun signIn(@Body form: SignInForm): RootData<SignResult>

    /** The goddess dialog's sign-in days and today's income steps. */
    @POST("social/goddess/sign")
    suspend fun goddessSignData(@Body form: EmptyForm): RootData<GoddessSignData>

    /** The goddess dialog's exposure state and tasks. */
    @POST("social/goddess/home")
    suspend fun goddessHome(@Body form: EmptyForm): RootData<GoddessHomeInfo>
}
