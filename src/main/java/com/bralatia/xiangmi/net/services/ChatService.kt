package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.ConversationBasicBean
import com.bralatia.xiangmi.bean.beans.GreetPicList
import com.bralatia.xiangmi.bean.beans.LevelBoxBean
import com.bralatia.xiangmi.bean.beans.QuickReplyBean
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The private chat's calls. */
interface ChatService {

    /** Both users, their intimacy and the chat's banner. */
    @POST("chat/basic")
    suspend fun basic(@Body form: FriendIdForm): RootData<ConversationBasicBean>

    @POST("chat/levelBox")
    suspend fun levelBox(@Body form: FriendIdForm): RootData<LevelBoxBean>

    /** Takes the box of the current level; answers its message. */
    @POST("chat/levelBox/receive")
    suspend fun receiveLevelBox(@Body form: FriendIdForm): RootData<String>

    /** The offered quick replies, then the user's own. */
    @POST("chat/quickReply/list")
    suspend fun quickReplies(@Body form: EmptyForm): RootData<List<QuickReplyBean>>

    /** Adds one of the user's own; an empty one is refused. */
    @POST("chat/quickReply/add")
    suspend fun addQuickReply(@Body form: Map<String, String>): RootData<Any?>

    @POST("chat/quickReply/delete")
    suspend fun deleteQuickReply(@Body form: Map<String, Long>): RootData<Any?>

    @POST("chat/greetPic/list")
    suspend fun greetPics(@Body form: EmptyForm): RootData<GreetPicList>
}
