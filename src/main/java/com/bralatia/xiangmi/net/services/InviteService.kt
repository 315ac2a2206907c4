package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.InviteBasic
import com.bralatia.xiangmi.bean.beans.InvitePage
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.InvitePageForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The invite centre's calls. */
interface InviteService {

    @POST("invite/basic")
    suspend fun queryInviteBasic(@Body form: EmptyForm): RootData<InviteBasic>

    /** The awards from invited friends, today's or all ([InvitePageForm.type]). */
    @POST("invite/earnings")
    suspend fun queryEarnings(@Body form: InvitePageForm): RootData<InvitePage>

    /** The friends the user invited, newest first. */
    @POST("invite/friends")
    suspend fun queryFriends(@Body form: InvitePageForm): RootData<InvitePage>

    /** The inviters ranked by what they earned. */
    @POST("invite/rank")
    suspend fun queryRank(@Body form: InvitePageForm): RootData<InvitePage>
}
