package com.bralatia.xiangmi.viewmodel

import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.ConversationBasicBean
import com.bralatia.xiangmi.bean.beans.MessageGiftBean
import com.bralatia.xiangmi.bean.beans.SingleInternetMeme
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.message.ChatImageBean
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.bean.message.ExpressionAnimationBean
import com.bralatia.xiangmi.bean.message.VoiceCommunicationSimulate
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.ChatService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.request
import com.google.gson.Gson
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import kotlinx.coroutines.launch

/** The history of one private chat, page by page from the IM store, for choosing report evidence; voice playback. */
class ChooseChatHistViewModel : BaseViewModel() {

    val targetIdData = MutableLiveData<Long?>()
    val basicBean = MutableLiveData<ConversationBasicBean>()

    /** The first page, oldest first. */
    val messageListData = MutableLiveData<MutableList<ChatParseMessage>?>()
    val firstSuccessState = MutableLiveData<Boolean>()

    /** An older page is in [changeMessageList]: for up-fetch, and for a time-range pick. */
    val messageChangeState = MutableLiveData<Boolean?>()
    val messageTimeChangeState = MutableLiveData<Boolean?>()
    val changeMessageList = mutableListOf<ChatParseMessage>()

    /** The last page reached the start of the chat. */
    var noMoreState = false

    /** The id of the voice message whose playback ended. */
    val voiceMessageEndData = MutableLiveData<Int?>()
    val checkAllStatus = MutableLiveData<Boolean>()

    /** The time range picked: "One", "Three" or "Seven" days. */
    val checkKindType = MutableLiveData<String?>()

    private var player: MediaPlayer? = null

    fun chatBasic(targetId: Long) {
        viewModelScope.launch {
            request({ basicBean.value = Requests.create(ChatService::class.java).basic(FriendIdForm(targetId)).dataConvert() })
        }
    }

    /** With [isFirst] the newest page, else the page older than [messageId]. */
    fun getMessageList(messageId: Int, isFirst: Boolean = false) = history(if (isFirst) -1 else messageId, PAGE) { list ->
        if (isFirst) {
            messageListData.value = list
            firstSuccessState.value = true
        } else {
            changeMessageList.addAll(list)
            messageChangeState.value = true
        }
    }

    fun getTimeMessageList(messageId: Int) = history(messageId, TIME_PAGE) { list ->
        changeMessageList.addAll(list)
        messageTimeChangeState.value = true
    }

    private fun history(messageId: Int, count: Int, done: (MutableList<ChatParseMessage>) -> Unit) {
        val targetId = targetIdData.value ?: return
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId.toString(), messageId, count,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(t: List<Message>) {
                    noMoreState = t.size < count
                    done(t.reversed().mapTo(mutableListOf()) { parse(it) })
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    logger("history failed: $errorCode")
                }
            })
    }

    /** The item, with the JSON of the app's own types read into their beans. */
    private fun parse(message: Message) = ChatParseMessage(message).apply {
        val json = content as? String ?: return@apply
        val type = when (msgType) {
            "Gift" -> MessageGiftBean::class.java
            "Image" -> if (json.contains("\"thumb\"")) SingleInternetMeme::class.java else ChatImageBean::class.java
            "Voice_Conmmunication_Simulate" -> VoiceCommunicationSimulate::class.java
            "Expression_Animation" -> ExpressionAnimationBean::class.java
            else -> return@apply
        }
        content = runCatching { Gson().fromJson(json, type) }.getOrDefault(json)
    }

    /** Plays a voice message; its end (or failure) posts [voiceMessageEndData]. */
    fun playAudio(message: Message) {
        val url = (message.content as? HQVoiceMessage)?.mediaUrl ?: return
        player?.release()
        val ended = { mp: MediaPlayer ->
            mp.release()
            if (player == mp) player = null
            voiceMessageEndData.value = message.messageId
        }
        val mp = MediaPlayer().also { player = it }
        mp.setOnPreparedListener { it.start() }
        mp.setOnCompletionListener { ended(it) }
        mp.setOnErrorListener { _, _, _ -> ended(mp); true }
        try {
            mp.setDataSource(url.toString())
            mp.prepareAsync()
        } catch (e: Exception) {
            logger("can't play $url: $e")
            ended(mp)
        }
    }

    override fun onCleared() {
        player?.release()
    }

    companion object {
        const val PAGE = 20
        const val TIME_PAGE = 200
    }
}
