package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.ChatRoomBean
import com.bralatia.xiangmi.bean.beans.VisitorBean
import retrofit2.http.Body
import retrofit2.http.POST

/** The message tab's calls. */
interface MessageService {

    /** The header: visitors, banner, auto strike-up state. */
    @POST("message/chatRoom")
    suspend fun chatRoom(): RootData<ChatRoomBean>

    /** The online state ("Online"/"Offline") of each of the comma-joined user ids. */
    @POST("message/onlineStatus")
    suspend fun onlineStatus(@Body form: Map<String, String>): RootData<Map<String, String>>

    /** Turns the auto strike-up on ("True") or off ("False"); answers the state kept. */
    @POST("message/chatUp/update")
    suspend fun updateChatUpStatus(@Body form: Map<String, String>): RootData<String>

    /** A page of the signed-in user's visitors, newest first. */
    @POST("message/visitors")
    suspend fun visitors(@Body form: Map<String, Int>): RootData<List<VisitorBean>>
}
