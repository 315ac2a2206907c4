package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the long-press menu chose for [targetId]: delete, pin (true) / unpin (false), delete expired red packets. */
class ConversationActionViewModel : ViewModel() {
    var targetId: String = ""
    val deleteConversationFlag = MutableLiveData<Boolean?>()
    val conversationTopFlag = MutableLiveData<Boolean?>()
    val deleteTimeoutRedConversationFlag = MutableLiveData<Boolean?>()
}
