package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangmi.bean.events.OpenPrivateChatRoomEvent

/** The message list's blocked users, and the chat that the player screen opens. */
class PlayerMessageViewModel : BaseViewModel() {

    /** The blocked users' ids; the IM keeps no block list here, so it loads empty. */
    val blockListData = MutableLiveData<List<String>?>()
    val unreadList = mutableListOf<String>()
    val privateConversationData = MutableLiveData<OpenPrivateChatRoomEvent?>()

    fun getBlockedConversationList() {
        blockListData.value = emptyList()
    }
}
