/*
 * Runs the private chat screen. The target id from the extras feeds three view models:
 * PrivateConversationViewModel for messages, the setting view model for block status, and
 * IntimateDetailViewModel for intimacy, banners and the red packet. initViews wires the list,
 * connects the IM client and asks for the newest page with -1. initObservers turns each LiveData
 * into list or view updates, and initEvents routes taps to sending, resending, quoting, blocking,
 * calls, gifts and panels, many through helper classes that take this activity. Every send path
 * passes through refused(). EventBus events mostly re-query the basic info or reload the history.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.bean.beans.AwardDetailList
import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.bean.beans.LevelBoxSus
import com.bralatia.xiangmi.bean.beans.RemakeName
import com.bralatia.xiangmi.bean.beans.SerchMessageReuslt
import com.bralatia.xiangmi.bean.beans.UserUpLevelBean
import com.bralatia.xiangmi.bean.events.BlackStatusResult
import com.bralatia.xiangmi.bean.events.PrivateFateResult
import com.bralatia.xiangmi.bean.events.RPVerifyResult
import com.bralatia.xiangmi.bean.events.RefreshBasicEvent
import com.bralatia.xiangmi.bean.events.RefreshChatResult
import com.bralatia.xiangmi.bean.events.RefreshVoiceCardEvent
import com.bralatia.xiangmi.bean.events.RemoveInvalidConversationEvent
import com.bralatia.xiangmi.bean.events.RongConnectEvent
import com.bralatia.xiangmi.bean.events.SendGiftErrorEvent
import com.bralatia.xiangmi.bean.events.UnreadCountEvent
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.greet.FastReplyFragment
import com.bralatia.xiangmi.core.ui.greet.FastReplyPicFragment
import com.bralatia.xiangmi.core.ui.message.adapter.ChatMessageAdapter
import com.bralatia.xiangmi.core.ui.message.fragment.MessageRedPacketAttentionFragment
import com.bralatia.xiangmi.core.ui.message.fragment.SendGiftFragment
import com.bralatia.xiangmi.core.ui.message.viewmodel.FastReplyListViewModel
import com.bralatia.xiangmi.core.ui.message.viewmodel.IntimateDetailViewModel
import com.bralatia.xiangmi.core.ui.message.viewmodel.PrivateConversationSettingViewModel
import com.bralatia.xiangmi.core.ui.message.viewmodel.PrivateConversationViewModel
import com.bralatia.xiangmi.core.ui.message.viewmodel.queryBasic
import com.bralatia.xiangmi.core.viewmodel.GreetViewModel
import com.bralatia.xiangmi.core.viewmodel.SendGiftViewModel
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.manager.aliyunoss.OssUpLoadManager
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.suger.showIf
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.utils.PhotoPickerUtils
import com.bralatia.xiangmi.utils.SPUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.widgets.EventRecyclerView
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.config.PictureConfig
import com.tencent.mmkv.MMKV
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import io.rong.message.UnknownMessage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The private chat with one user: the history from the IM store (older pages on scrolling up), sending and
 * receiving, resending a failed message, blocking, quick replies and greeting pictures, the intimacy dialog and
 * level box, and read receipts for a VIP user.
 */
@Route(path = "/message/activity/PrivateConversationActivity")
class PrivateConversationActivity : BaseActivity() {

    val mPrivateConversationViewModel: PrivateConversationViewModel by viewModels()

    /** The screen's own view model: the chat itself. */
    val mViewModel get() = mPrivateConversationViewModel
    val mPrivateConversationSettingViewModel: PrivateConversationSettingViewModel by viewModels()
    val fastReplyViewModel: FastReplyListViewModel by viewModels()
    val mSendGiftViewModel: SendGiftViewModel by viewModels()
    /**
     * Read from HuanViewModelManager on each access rather than created by viewModels().
     */
    val huanQueViewModel get() = HuanViewModelManager.huanQueViewModel
    /**
     * Scoped to this activity, so fragments that look it up with activityViewModels() share this
     * same instance.
     */
    private val mGreetViewModel: GreetViewModel by viewModels()
    private val mIntimateDetailViewModel: IntimateDetailViewModel by viewModels()

    val mAdapter = ChatMessageAdapter()

    /**
     * Each access runs findViewById again.
     */
    private val recyclerView get() = findViewById<EventRecyclerView>(R.id.recyclerview)
    private val editText get() = findViewById<EditText>(R.id.edit_text)
    /**
     * True only when the last block status is true; a null status before the query answers counts
     * as not blocked.
     */
    private val blocked get() = mPrivateConversationSettingViewModel.blackStatus.value == true

    override fun getLayoutId() = R.layout.act_private_conversation

    override fun isRegisterEventBus() = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing id becomes empty, and a non-numeric id gives the setting view model 0.
        val target = intent.getStringExtra("TargetUserId").orEmpty()
        mViewModel.targetIdData.value = target
        mPrivateConversationSettingViewModel.targetId = target.toLongOrNull() ?: 0L
        mIntimateDetailViewModel.friendId = target
        // stackFromEnd keeps a short history against the bottom, next to the input.
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.adapter = mAdapter
        mAdapter.upFetchModule.isUpFetchEnable = true
        // Scrolling to the top asks for older messages through fetchUpMessages; the page observer
        // turns fetching off once a page arrives.
        mAdapter.upFetchModule.setOnUpFetchListener { lifecycleScope.launch { fetchUpMessages(this@PrivateConversationActivity) } }
        // The red-packet listener is set only while the flag stored under RED_PACKET_KEY is false.
        // While the listener is null, the red-packet attention in the basic-info observer is
        // skipped.
        if (!SPUtils.getBoolean(RED_PACKET_KEY, false)) {
            mAdapter.mMessageRedPacketListener = PrivateConversationRedPacketListener(RED_PACKET_KEY, this)
        }
        findViewById<BGABanner>(R.id.bga_banner).setAdapter(PrivateConversationBannerAdapter())
        lifecycleScope.launch { showTargetInfoAfterInit(this@PrivateConversationActivity) }
        initObservers()
        // Connects the IM client, then asks for the newest page; a later connected
        // RongConnectEvent asks for it again.
        RongCloudManager.connect()
        mViewModel.getMessageList(-1)
        mPrivateConversationSettingViewModel.queryBlackStatus()
        mIntimateDetailViewModel.queryBasic()
        lifecycleScope.launch { fetchLevelBoxAfterDelay(this@PrivateConversationActivity) }
    }

    private fun initObservers() {
        mViewModel.messageListData.observe(this) { page ->
            val (first, list) = page ?: return@observe
            if (first) {
                mAdapter.setList(list)
                // The first page replaces the list and jumps to the newest message at the bottom.
                recyclerView.scrollToPosition(mAdapter.itemCount - 1)
            } else {
                // An older page goes in at the top, above what is already shown.
                mAdapter.addData(0, list)
            }
            mAdapter.upFetchModule.isUpFetching = false
            // A full page keeps up-fetch on; any page shorter than
            // PrivateConversationViewModel.PAGE turns it off, so no more older pages are asked.
            mAdapter.upFetchModule.isUpFetchEnable = list.size >= PrivateConversationViewModel.PAGE
        }
        mViewModel.newMessageData.observe(this) { msg ->
            msg ?: return@observe
            mAdapter.addData(msg)
            PrivateConversationScrollToBottomHandler(this)(msg.sentTime)
            if (msg.messageDirection == Message.MessageDirection.RECEIVE) {
                // Only received messages get read receipts; messages this user sent do not.
                lifecycleScope.launch { markReadReceipts(this@PrivateConversationActivity, msg.message) }
            }
        }
        mViewModel.readIndexData.observe(this) { index ->
            mAdapter.getItemOrNull(index ?: return@observe)?.message?.sentStatus = Message.SentStatus.READ
            mAdapter.notifyItemChanged(index)
        }
        mPrivateConversationSettingViewModel.blackStatus.observe(this) { findViewById<View>(R.id.ll_black).showIf(it == true) }
        mIntimateDetailViewModel.basicBean.observe(this) { basic ->
            lifecycleScope.launch { showTargetInfoAfterInit(this@PrivateConversationActivity) }
            findViewById<TextView>(R.id.tv_intimate).text = getString(R.string.chat_intimate_level, basic.intimate.intimateLevel)
            // An empty ad list leaves the banner and its close button as they were.
            if (basic.adList.isNotEmpty()) {
                findViewById<BGABanner>(R.id.bga_banner).apply { show() }.setData(basic.adList, null)
                findViewById<View>(R.id.iv_banner_close).show()
            }
            // The red-packet attention shows only when the server gives a TTL and the listener was
            // set, that is, while the stored flag is still false.
            if (basic.redPacketTtl != null) {
                mAdapter.mMessageRedPacketListener?.let {
                    MessageRedPacketAttentionFragment().show(supportFragmentManager, "MessageRedPacketAttentionFragment")
                    it.showAttention()
                }
            }
        }
        fastReplyViewModel.levelBoxData.observe(this) { box ->
            findViewById<View>(R.id.ll_level_box).showIf(box?.canReceive == true)
            findViewById<TextView>(R.id.tv_box_title).text = box?.boxTitle
        }
        mGreetViewModel.fastReplyTxtData.observe(this) { text ->
            text ?: return@observe
            // The text is cleared before sending, so a latest value delivered again to an observer
            // is not sent twice.
            mGreetViewModel.fastReplyTxtData.value = null
            sendChatMessage(text)
        }
        mGreetViewModel.fastReplyPicData.observe(this) { pic ->
            pic ?: return@observe
            // The picture is cleared the same way as the text, and its URL is sent as an image
            // message.
            mGreetViewModel.fastReplyPicData.value = null
            sendPicture(pic.url)
        }
        // Only true hides the panel; false, which is set whenever a panel opens, leaves it shown.
        mGreetViewModel.editDismissFlag.observe(this) { if (it == true) findViewById<View>(R.id.fl_panel).hide() }
        mSendGiftViewModel.quoteData.observe(this) {
            // The quote bar shows only while a quote is held; content that is not a string shows
            // an empty quote.
            findViewById<TextView>(R.id.tv_quote).apply { showIf(it != null) }.text =
                getString(R.string.chat_quote, it?.content as? String ?: "")
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.iv_back).onClickNew { finish() }
        findViewById<View>(R.id.tv_send).onClickNew {
            val text = editText.text.toString()
            // Blank text is dropped silently; text in a blocked chat is dropped with the toast
            // from refused().
            if (text.isBlank() || refused()) return@onClickNew
            // Only a connected IM client sends. Otherwise the text stays in the input and a
            // reconnect starts with PrivateConversationReconnectHandler.
            if (RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED) {
                sendChatMessage(text)
                editText.setText("")
                // The quote is cleared after sending, so the next message is not quoted.
                mSendGiftViewModel.mQuoteInfo = null
            } else {
                RongCloudManager.connectRongCloudServerWithComplete(PrivateConversationReconnectHandler(this), true)
            }
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Only a failed message reacts to a child click, which resends it through
            // PrivateConversationResendAction.
            if (item.sentStatus == Message.SentStatus.FAILED) PrivateConversationResendAction(this, item)()
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            mAdapter.getItem(position).takeIf { it.content is String }?.let { mSendGiftViewModel.mQuoteInfo = it }
            true
        }
        findViewById<View>(R.id.tv_quote).onClickNew { mSendGiftViewModel.mQuoteInfo = null }
        findViewById<View>(R.id.iv_black).onClickNew {
            // The dialog is created first so that DismissDialogAction can close this same dialog.
            val dialog = MyAlertDialog(this)
            dialog.showAlertWithOKAndCancel(getString(R.string.chat_black_ask),
                MyAlertDialog.MyDialogCallback(DismissDialogAction(dialog), PrivateConversationBlockAction(this)))
        }
        findViewById<View>(R.id.tv_unblack).onClickNew {
            val dialog = MyAlertDialog(this)
            dialog.showAlertWithOKAndCancel(getString(R.string.chat_unblack_ask),
                MyAlertDialog.MyDialogCallback(DismissDialogAction(dialog), PrivateConversationUnblockAction(this)))
        }
        findViewById<View>(R.id.tv_real).onClickNew { RealNameQueryAction(this)() }
        findViewById<View>(R.id.tv_intimate).onClickNew {
            // The previous privilege info is cleared before the new query, so stale info is not
            // shown while it runs.
            huanQueViewModel.privateIntimateInfoData.value = null
            huanQueViewModel.queryIntimatePrivilege(mViewModel.userID)
            // The head picture comes from the loaded basic info, else from the extras, else it is
            // empty.
            val headPic = mIntimateDetailViewModel.basicBean.value?.friendUser?.headPic ?: intent.getStringExtra("HeaderPic")
            IntimatePrivilegeActivity.newInstance(headPic.orEmpty()).apply { setOperateCall(PrivateConversationOperate(this@PrivateConversationActivity)) }
                .show(supportFragmentManager, "IntimatePrivilegeActivity")
        }
        findViewById<View>(R.id.view_video_phone).onClickNew {
            // Male users go through the false handler and other users through the true one; both
            // get whether the chat is unblocked.
            if (SessionUtils.isMale()) PrivateConversationCallPriceFalseHandler(this)(!blocked)
            else PrivateConversationCallPriceTrueHandler(this)(!blocked)
        }
        findViewById<View>(R.id.iv_gift).onClickNew { showPanel(SendGiftFragment()) }
        findViewById<View>(R.id.iv_fast_reply).onClickNew {
            mGreetViewModel.editDismissFlag.value = false
            FastReplyFragment().show(supportFragmentManager, "FastReplyFragment")
        }
        findViewById<View>(R.id.iv_greet_pic).onClickNew {
            showPanel(FastReplyPicFragment())
            mGreetViewModel.getGreetPics()
        }
        findViewById<View>(R.id.iv_pic).onClickNew { PrivateConversationPictureSelectAction(this)() }
        findViewById<View>(R.id.iv_level_box).onClickNew(LevelBoxClickListener(this))
        findViewById<View>(R.id.tv_box_title).onClickNew(LevelBoxButtonClickListener(this))
        findViewById<View>(R.id.iv_banner_close).onClickNew(HideBannerClickListener(this))
    }

    /** Blocked: says so and answers true. */
    private fun refused(): Boolean {
        if (blocked) ToastUtils.show(R.string.chat_blocked)
        return blocked
    }

    private fun showPanel(fragment: Fragment) {
        mGreetViewModel.editDismissFlag.value = false
        // commitNow attaches the panel fragment before the container is shown; replace keeps a
        // single panel in fl_panel.
        supportFragmentManager.beginTransaction().replace(R.id.fl_panel, fragment, fragment.javaClass.simpleName).commitNow()
        findViewById<View>(R.id.fl_panel).show()
    }

    fun sendChatMessage(text: String) {
        if (refused()) return
        // A held text quote goes before the message in corner brackets on its own line. For
        // example, quote hi and text ok give 「hi」 with ok on the next line.
        val quote = (mSendGiftViewModel.mQuoteInfo?.content as? String)?.let { "「$it」\n" }.orEmpty()
        mViewModel.sendMessage(TextMessage.obtain(quote + text))
    }

    private fun sendPicture(url: String) {
        if (refused()) return
        // A picture is sent as an unknown message of the adapter's IMAGE type, with a JSON body
        // that holds the URL under imageUri.
        mViewModel.sendMessage(UnknownMessage(ChatMessageAdapter.IMAGE, JSONObject().put("imageUri", url).toString()))
    }

    fun resendMessage(msg: ChatParseMessage) {
        if (refused()) return
        // The failed copy is removed from the list before resending.
        mAdapter.remove(msg)
        mViewModel.resendMessage(msg)
    }

    fun goToPictureSelectPager() = PhotoPickerUtils.pickerAvatarMode(this)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful photo-picker result is handled; any other result goes to super alone.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK) return
        OssUpLoadManager.uploadFiles(PhotoPickerUtils.getSelectedList(data), "chat/pic") { result, urls ->
            if (result == 1) urls?.forEach { sendPicture(it) } else ToastUtils.show(R.string.chat_upload_failed)
        }
    }

    fun smoothScrollToBottom() {
        // An empty list has no last position, so nothing scrolls.
        if (mAdapter.itemCount > 0) recyclerView.smoothScrollToPosition(mAdapter.itemCount - 1)
    }

    /** The other user's name and picture: from the chat's basic info once loaded, else from the extras. */
    fun showTargetUserInformation() {
        val user = mIntimateDetailViewModel.basicBean.value?.friendUser
        findViewById<TextView>(R.id.tv_title).text = user?.nickname ?: intent.getStringExtra("NICKNAME")
        ImageUtils.loadImageNoResize(findViewById<SimpleDraweeView>(R.id.sdv_header), user?.headPic ?: intent.getStringExtra("HeaderPic"))
    }

    override fun onDestroy() {
        // The chat-up dialogs wait while a chat is open.
        MMKV.defaultMMKV().encode("currentId", "")
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun invalidConversation(event: RemoveInvalidConversationEvent) = mViewModel.getMessageList(-1)

    /**
     * Gift errors, remark, voice-card, level, fate, basic and pay events each re-query the chat's
     * basic info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGiftErrorEvent(event: SendGiftErrorEvent) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun intimateChange(event: IntimateBean) {
        // Without loaded basic info, the intimacy event is dropped.
        val basic = mIntimateDetailViewModel.basicBean.value ?: return
        // Only an event naming this chat's user applies. Setting the same object again still
        // notifies observers, which redraws the level.
        if (mViewModel.userID in event.userIds) mIntimateDetailViewModel.basicBean.value = basic.apply { intimate = event }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BlackStatusChange(event: BlackStatusResult) = mPrivateConversationSettingViewModel.queryBlackStatus()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshChatHistory(event: RefreshChatResult) = mViewModel.getMessageList(-1)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshRemake(event: RemakeName) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun SerchMessageResult(event: SerchMessageReuslt) = mViewModel.getMessageList(-1)

    /** The unread counts changed: what arrives here is read. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun unReadCount(event: UnreadCountEvent) = RongIMClient.getInstance()
        .clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mViewModel.targetIdData.value.orEmpty(), null)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVoiceCard(event: RefreshVoiceCardEvent) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(event: UserUpLevelBean) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Only the connected state reloads the history; other connection states are ignored.
        if (event.state == RongCloudManager.RONG_CONNECTED) mViewModel.getMessageList(-1)
    }

    /** Verified now: tells the other user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameChange(event: RPVerifyResult) = RealNameQueryAction(this)()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun FateResult(event: PrivateFateResult) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshBasicData(event: RefreshBasicEvent) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPayResult(event: AwardDetailList) = mIntimateDetailViewModel.queryBasic()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LevelBoxget(event: LevelBoxSus) = fastReplyViewModel.getLevelBox(mViewModel.userID)

    companion object {
        // The flag key read in initViews; once the stored value is true, the red-packet listener
        // is not set.
        private const val RED_PACKET_KEY = "chat_red_packet_attention"

        /** Opens the chat with [targetId] (the extras HomePageActivity's route sends). */
        fun newInstance(activity: Activity, targetId: String, nickname: String, headPic: String) {
            activity.startActivity(Intent(activity, PrivateConversationActivity::class.java)
                .putExtra("TargetUserId", targetId).putExtra("NICKNAME", nickname).putExtra("HeaderPic", headPic))
        }
    }
}
