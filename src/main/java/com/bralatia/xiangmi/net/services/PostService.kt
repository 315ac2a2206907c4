package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.DynamicItemBean
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of the posts screens. */
interface PostService {

    /** The friend's posts, newest first. */
    @POST("post/user/list")
    suspend fun userPosts(@Body form: FriendIdForm): RootData<List<DynamicItemBean>>
}
