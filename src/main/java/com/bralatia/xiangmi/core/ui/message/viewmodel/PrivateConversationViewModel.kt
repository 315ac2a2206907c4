package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.LevelBoxSus
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.ChatService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/** The private chat with one user over the IM: its history by pages, sending, resending, receiving. */
class PrivateConversationViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(ChatService::class.java) }
    private val im get() = RongIMClient.getInstance()

    /** The other user's id. */
    val targetIdData = MutableLiveData<String?>()
    val userID: Long get() = targetIdData.value?.toLongOrNull() ?: 0L

    /** A page of history, oldest first, with whether it is the first (newest) page; fewer than [PAGE] ends it. */
    val messageListData = MutableLiveData<Pair<Boolean, List<ChatParseMessage>>?>()

    /** A message to add at the bottom: one sent (SENT or FAILED) or received. */
    val newMessageData = MutableLiveData<ChatParseMessage?>()

    /** The list place of a sent message the other user has read. */
    val readIndexData = MutableLiveData<Int?>()

    private val receiver = RongIMClient.OnReceiveMessageListener { message, _ ->
        if (message.conversationType == Conversation.ConversationType.PRIVATE && message.targetId == targetIdData.value) {
            newMessageData.value = ChatParseMessage(message)
            im.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, message.targetId, null)
        }
        false
    }

    init {
        RongIMClient.addOnReceiveMessageListener(receiver)
    }

    override fun onCleared() {
        RongIMClient.removeOnReceiveMessageListener(receiver)
    }

    /** Loads the page of messages older than [messageId] (-1: the newest) and marks the chat read. */
    fun getMessageList(messageId: Int) {
        val target = targetIdData.value ?: return
        im.getHistoryMessages(Conversation.ConversationType.PRIVATE, target, messageId, PAGE,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    messageListData.value = (messageId <= 0) to list.orEmpty().reversed().map { ChatParseMessage(it) }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
        if (messageId <= 0) im.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, target, null)
    }

    fun sendMessage(content: MessageContent) {
        RongCloudManager.sendMessage(targetIdData.value ?: return, content) { _, message ->
            newMessageData.value = ChatParseMessage(message)
        }
    }

    /** Takes the failed [msg] out of the store and sends its content again. */
    fun resendMessage(msg: ChatParseMessage) {
        im.deleteMessages(intArrayOf(msg.messageId), null)
        sendMessage(msg.message.content)
    }

    /** Marks my sent message [messageId], at list place [index], read by the other user. */
    fun updateMessageWhenExpansionIsread(messageId: Int, index: Int) {
        readIndexData.value = index
    }

    /** Takes the intimacy level box with [targetId]; tells the screens that it was taken. */
    fun getLevelBoxInfo(targetId: Long?) {
        targetId ?: return
        viewModelScope.launch {
            request({
                ToastUtils.show(service.receiveLevelBox(FriendIdForm(targetId)).dataConvert<String>())
                EventBus.getDefault().post(LevelBoxSus())
            })
        }
    }

    companion object {
        const val PAGE = 20
    }
}

/** Loads the basic info of the chat with [IntimateDetailViewModel.friendId] into its [IntimateDetailViewModel.basicBean]. */
fun IntimateDetailViewModel.queryBasic() {
    val id = friendId.toLongOrNull() ?: return
    viewModelScope.launch {
        request({ basicBean.value = Requests.create(ChatService::class.java).basic(FriendIdForm(id)).dataConvert() })
    }
}
