package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.bean.beans.LevelBoxBean
import com.bralatia.xiangmi.bean.beans.QuickReplyBean
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.ChatService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The chat's quick replies (the offered ones and the user's own) and its intimacy level box. */
class FastReplyListViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(ChatService::class.java) }

    val replyListData = MutableLiveData<List<QuickReplyBean>>()

    /** True once a reply was added: the add dialog closes. */
    val addDismissFlag = MutableLiveData<Boolean?>()

    val levelBoxData = MutableLiveData<LevelBoxBean?>()

    fun getQuickReplies() = load {}

    fun addQuickReply(content: String) = load {
        service.addQuickReply(mapOf("content" to content)).dataConvert<Any?>()
        addDismissFlag.value = true
    }

    fun deleteQuickReply(replyId: Long) = load { service.deleteQuickReply(mapOf("replyId" to replyId)).dataConvert<Any?>() }

    /** Runs [change], then reloads the list. */
    private fun load(change: suspend () -> Unit) {
        viewModelScope.launch {
            request({
                change()
                replyListData.value = service.quickReplies(EmptyForm()).dataConvert()
            })
        }
    }

    /** Loads the state of the level box with [targetId]. */
    fun getLevelBox(targetId: Long?) {
        targetId ?: return
        viewModelScope.launch { request({ levelBoxData.value = service.levelBox(FriendIdForm(targetId)).dataConvert() }) }
    }
}
