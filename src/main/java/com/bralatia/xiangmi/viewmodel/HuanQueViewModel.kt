package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.bean.TplBean
import com.bralatia.xiangmi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangmi.bean.beans.PrivateIntimateInfo
import com.bralatia.xiangmi.bean.beans.SystemChatUpInfo
import com.bralatia.xiangmi.bean.beans.TargetUserObj
import com.bralatia.xiangmi.bean.beans.TouchOpenInfo
import com.bralatia.xiangmi.bean.beans.UserInfoStatus
import com.bralatia.xiangmi.bean.events.RefreshChatResult
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.bean.forms.QueryInfoForm
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.ToastUtils
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The app-wide view model (`HuanViewModelManager.huanQueViewModel`): the IM pushes that show on any screen, and
 * the calls about another user that several screens make.
 */
class HuanQueViewModel : BaseViewModel() {

    /** Made for each call: this view model lives as long as the app, the server's address is a setting. */
    internal val socialService: SocialService get() = Requests.create(SocialService::class.java)

    /** Set when the visitors were seen: the tabs that show the visitor count reload it. */
    val refreshVisitorFlag: MutableLiveData<Boolean> by lazy(RefreshVisitorFlagFactory)

    /** A user's follow state changed (any screen may change it). */
    val userInfoStatusChange = MutableLiveData<ReactiveData<UserInfoStatus>>()

    /** The signed-in user is new (the home tab waits for the second visit to offer the one-key strike-up). */
    val newUserFlag = MutableLiveData(false)

    /** When each user's online state (by user id) was last loaded. */
    val onlineStatusMap = HashMap<String, Long>()

    /** The intimacy with the user that [queryIntimatePrivilege] asked about. */
    val privateIntimateInfoData = MutableLiveData<PrivateIntimateInfo?>()

    /** Registers the push handlers that work on any screen, for the app's whole life (once, at start). */
    fun registerMessage() {
        listOf(
            ChatUpMsgHandler(), CommonNoticeHandler(), CommonPopupMsgHandler(), CommonToastHandler(),
            IntimateChangeHandler(), NetCallMatchInviteHandler(), PrivateMessageHandler(), NetCallHandler()
        ).forEach { MessageProcessor.registerAppProcessor(it) }
        MessageProcessor.registerAppProcessor(object : MessageProcessor.FateMatchProcessor {
            override fun process(data: FateMatchNormalBean) {
                HuanViewModelManager.fateMatchViewModel.addRecord(data)
                viewModelScope.launch { sendTargetTips(TargetUserObj(data.friendId, data.headPic), this@HuanQueViewModel, data) }
            }
        })
        MessageProcessor.registerAppProcessor(object : MessageProcessor.TouchOpenProcessor {
            override fun process(data: TouchOpenInfo) {
                viewModelScope.launch { touchOpenAfterDelay(data) }
            }
        })
    }

    /** Loads the intimacy with [targetUserId] into [privateIntimateInfoData]. */
    fun queryIntimatePrivilege(targetUserId: Long) {
        viewModelScope.launch {
            request({ queryIntimatePrivilegeRequest(targetUserId) }, { intimatePrivilegeError(it) })
        }
    }

    /**
     * Checks the verifications that [type] names on both sides; passed, sends [userId] the server's text, else
     * shows the tip that the error's code names.
     */
    fun queryInfoAndSendMessage(userId: Long, type: String) {
        viewModelScope.launch {
            request({
                val text = socialService.queryAuthInfo(QueryInfoForm(userId, type)).dataConvert<String>()
                // an open chat with the user shows it at once
                RongCloudManager.sendMessage(userId.toString(), TextMessage.obtain(text)) { _, _ -> EventBus.getDefault().post(RefreshChatResult()) }
            }, { handleQueryInfoError(it, userId) })
        }
    }

    /** Invites [targetId] to verify. */
    fun queryTargetChip(targetId: Long) {
        viewModelScope.launch {
            request({
                socialService.inviteAuth(FriendIdForm(targetId)).dataConvert<Any?>()
                ToastUtils.show(R.string.auth_invited)
            })
        }
    }

    /** Sends the chat-up's text to each of its users, each after a short random wait. */
    fun sendSystemChatUp(data: SystemChatUpInfo) {
        viewModelScope.launch { sendChatUpAfterRandomDelay(data) }
    }

    /** Sends the chat-up's text to each of its users. */
    fun sendChatUpMessage(data: SystemChatUpInfo) {
        data.targetUsers.forEach {
            RongCloudManager.sendMessage(it.userId.toString(), TextMessage.obtain(data.content), ChatUpSendCallback(it, data))
        }
    }

    /** Puts the template's tip into the conversation with its friend, after two seconds. */
    fun sendPrivateAttention(data: TplBean) {
        viewModelScope.launch { sendPrivateAttentionAfterDelay(data) }
    }

    /** Puts [tpl]'s text as a local tip into the conversation with [friendId]. */
    fun sendPrivateAttentionSimulateMessage(friendId: Long, tpl: TplBean) {
        RongCloudManager.sendSimulateMessage(
            friendId.toString(), friendId.toString(), null, Conversation.ConversationType.PRIVATE,
            "Private_Attention", tpl.textTpl, false, System.currentTimeMillis()
        )
    }
}
