package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.LocalConversation
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.bean.beans.ChatRoomBean
import com.bralatia.xiangmi.bean.beans.UserInfoStatus
import com.bralatia.xiangmi.bean.events.ChatRoomMessageBean
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.MessageService
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/** The message tab: the conversation list (paged, pinned first), the header data and the online states. */
class MessageViewModel : BaseViewModel() {

    enum class CONVERSATIONTYPE { ALL, UNREAD }

    var mStranger = false
    var player = false
    var fromTop = false
    var needQueryConversation = false
    var conversationLoadAllFlag = false
    var unreadconversationLoadAllFlag = false

    val socialService: SocialService get() = Requests.create(SocialService::class.java)
    private val messageService: MessageService get() = Requests.create(MessageService::class.java)

    val queryDataFlag = MutableLiveData<Boolean?>()
    val queryUnreadCountFlag = MutableLiveData<Boolean?>()
    val systemAllMessage = MutableLiveData<Boolean?>()
    private val loadFinish = MutableLiveData<Boolean>()

    @get:JvmName("isLoadFinishValue")
    val isLoadFinish: MutableLiveData<Boolean> get() = loadFinish

    fun isLoadFinish(): MutableLiveData<Boolean> = loadFinish

    val conversationListData = MutableLiveData<MutableList<LocalConversation>>()
    val unReadconversationListData = MutableLiveData<MutableList<LocalConversation>?>()
    val changePosition = MutableLiveData<Int?>()
    val targetPosition = MutableLiveData<Int?>()
    val chatRoomData = MutableLiveData<ChatRoomBean?>()
    val godBanner = MutableLiveData<List<AdInfoBean>?>()
    val chatUpStatus = MutableLiveData<String?>()
    val refreshAdapterFlag = MutableLiveData<Boolean?>()
    val refreshStausFlag = MutableLiveData<Boolean?>()
    val attachIdList: MutableSet<String> = LinkedHashSet()

    /** Unread praise and post notices. */
    val dyunreadMsgCount: MutableLiveData<Int> by lazy(DyunreadMsgCountFactory)

    /** The conversations whose pin was taken off (the cancel-top list callbacks keep them). */
    var conversationCancelTop: List<Conversation> = emptyList()

    private var blockList: List<String> = emptyList()
    private var statusTimer: Job? = null

    init {
        // the header (visitors, banner, strike-up) loads with the tab
        chatRoom()
    }

    /** Loads the page of conversations older than [timeStamp] (0: the first page). */
    fun getConversationList(timeStamp: Long = 0L, queryNew: Boolean = false) {
        RongIMClient.getInstance().getConversationListByPage(object : RongIMClient.ResultCallback<List<Conversation>>() {
            override fun onSuccess(list: List<Conversation>?) {
                handleConversationList(this@MessageViewModel, list?.toMutableList(), timeStamp)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                loadFinish.postValue(true)
            }
        }, timeStamp, PAGE_SIZE, Conversation.ConversationType.PRIVATE)
    }

    /**
     * Shows [list] as rows: a first page replaces the rows, a later one adds to them; pinned first, then newest.
     * A row keeps its user's info from before; the rest are loaded from the server.
     */
    fun showConversation(list: List<Conversation>, isLoadMore: Boolean, type: CONVERSATIONTYPE) {
        val shown = (if (type == CONVERSATIONTYPE.ALL) conversationListData.value else unReadconversationListData.value).orEmpty()
        val old = shown.associateBy { it.conversation.targetId }
        val rows = (if (isLoadMore) shown else emptyList()) +
            list.filter { it.targetId !in blockList }.map { LocalConversation(it, old[it.targetId]?.showUserInfo) }
        val result = removeDuplicates(rows.sortedWith(compareBy({ !it.conversation.isTop }, { -it.conversation.sentTime })).toMutableList())
        if (type == CONVERSATIONTYPE.ALL) conversationListData.value = result else unReadconversationListData.value = result
        result.forEachIndexed { index, row ->
            val userId = row.conversation.targetId.toLongOrNull()
            if (row.showUserInfo == null && userId != null) {
                viewModelScope.launch {
                    request({ doWithSameEvent(this@MessageViewModel, userId, row, index) })
                }
            }
        }
    }

    /** Keeps the first row of each conversation. */
    fun removeDuplicates(list: MutableList<LocalConversation>): MutableList<LocalConversation> =
        list.distinctBy { it.conversation.targetId }.toMutableList()

    /** Sweeps the conversations older than seven days (the first load does this). */
    fun removeInvalidConversation() {
        val rows = conversationListData.value.orEmpty().map { it.conversation }
        viewModelScope.launch { removeInvalidConversationsInBackground(rows, this@MessageViewModel) }
    }

    fun removeConversation(
        cId: String,
        type: Conversation.ConversationType,
        conversationType: CONVERSATIONTYPE = CONVERSATIONTYPE.ALL,
        callBack: RongIMClient.ResultCallback<Boolean?>? = null
    ) {
        val callback = RemoveConversationCallback(callBack, conversationType, this, cId)
        RongIMClient.getInstance().removeConversation(type, cId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) = callback.onSuccess(result)
            override fun onError(errorCode: RongIMClient.ErrorCode?) = callback.onError(errorCode)
        })
        viewModelScope.launch { removeConversationFromDatabase(cId) }
    }

    /** Pins or unpins, then reloads the first page. */
    fun setConversationTop(targetId: String, top: Boolean) {
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, top,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) = queryDataFlag.postValue(true)
                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** Deletes the expired red-packet conversations of [list] (those chatted with stay). */
    fun deleteTimeOutRedConversation(list: MutableList<Conversation>) {
        viewModelScope.deleteTimeOutRedConversation(list, this)
    }

    /** The header: visitors, banner and auto strike-up state. */
    fun chatRoom() {
        viewModelScope.launch {
            request({
                val bean = messageService.chatRoom().dataConvert()
                chatRoomData.value = bean
                godBanner.value = bean.godBanner
                chatUpStatus.value = bean.chatUpStatus
            }, loadSir = true)
        }
    }

    fun updateChatUpStatus(status: String) {
        viewModelScope.launch {
            request({ chatUpStatus.value = messageService.updateChatUpStatus(mapOf("status" to status)).dataConvert() })
        }
    }

    /** Asks every 30 s which shown rows need their online state. */
    fun timerToGetStatus() {
        if (statusTimer?.isActive == true) return
        statusTimer = viewModelScope.launch {
            while (isActive) {
                refreshStausFlag.value = true
                delay(30_000)
            }
        }
    }

    fun stopGetStatus() {
        statusTimer?.cancel()
        statusTimer = null
    }

    /** Loads the online state of the rows that came into view. */
    fun getAttachedUserStatus() {
        if (attachIdList.isEmpty()) return
        getUserStatus(attachIdList.joinToString(","))
        attachIdList.clear()
    }

    fun getUserStatus(userIds: String) {
        if (userIds.isEmpty()) return
        viewModelScope.launch {
            request({
                val states = messageService.onlineStatus(mapOf("userIds" to userIds)).dataConvert()
                val now = System.currentTimeMillis()
                states.keys.forEach { HuanViewModelManager.huanQueViewModel.onlineStatusMap[it] = now }
                onlineStatus.putAll(states)
                refreshAdapterFlag.value = true
            })
        }
    }

    fun setBlockListData(list: List<String>) {
        blockList = list
    }

    /** Another user's follow state changed: redraw the rows. */
    fun userInfoUpdate(result: UserInfoStatus) {
        refreshAdapterFlag.value = true
    }

    /** Counts the unread praise and post notices into [dyunreadMsgCount]. */
    fun getUnreadCount() {
        RongCloudManager.queryTargetUnMessage("postNoticeSender") { post ->
            RongCloudManager.queryTargetUnMessage("praiseNoticeSender", DyUnreadCountCallback(this, post))
        }
    }

    /** A notice sender's notices changed: its unread count was cleared. */
    fun refreshSysMessage(targetId: String) {
        if (targetId == "systemNoticeSender") systemAllMessage.value = true
    }

    /** The red-packet message of the conversation [sId] was seen: its unread count clears and the rows reload. */
    fun setRedMsgRead(sId: String) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, sId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(result: Boolean?) = queryDataFlag.postValue(true)
                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** Posts the newest message of the chat room [targetId] that can be shown ([ChatRoomMessageBean]). */
    fun getMsgFromRemote(targetId: Long) {
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.CHATROOM, targetId.toString(), -1, PAGE_SIZE,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(list: List<Message>?) {
                    getCanShowMsgFormList2(list.orEmpty().toMutableList())?.let { EventBus.getDefault().post(ChatRoomMessageBean(it, true)) }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
    }

    /** The first of [messages] (newest first) that a row can show: a text or a voice, not a push or a local tip. */
    fun getCanShowMsgFormList2(messages: MutableList<Message>): Message? =
        messages.firstOrNull { it.objectName in MessageProcessor.privateTypes }

    /** A draft was saved in the chat with [userId]: redraw the rows. */
    fun updateDraft(userId: String) {
        refreshAdapterFlag.value = true
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The online state ("Online"/"Offline") of each user loaded, by user id; the rows read it. */
        val onlineStatus = HashMap<String, String>()
    }
}
