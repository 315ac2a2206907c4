/*
 * Lets the user pick messages from a one-to-one chat history to attach to a report, then hands the
 * chosen ones back through a shared view model. The activity reads the target user id and nickname
 * from its intent and pushes the id into ChooseChatHistViewModel. It then reacts to that view
 * model's LiveData: the full list fills the adapter, older pages are prepended on upward fetch,
 * and time-window pages drive a select-all limited to one, three or seven days. Every selection
 * change rebuilds upMessageList from selectList via shareMessageData. Confirm publishes that list
 * to upLoadMessageData, while the back icon publishes an emptied one.
 */
package com.bralatia.xiangmi.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.adapter.ChooseChatHisAdapter
import com.bralatia.xiangmi.agora.effects.utils.LogUtils
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.beans.MessageGiftBean
import com.bralatia.xiangmi.bean.beans.ReportMessageInfo
import com.bralatia.xiangmi.bean.beans.SingleInternetMeme
import com.bralatia.xiangmi.bean.message.ChatImageBean
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.bean.message.ExpressionAnimationBean
import com.bralatia.xiangmi.bean.message.VoiceCommunicationSimulate
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.suger.loadImageInPx
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.RongCloudUtils
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.utils.TimeUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.ChooseChatHistViewModel
import com.bralatia.xiangmi.widgets.emotion.EmojiSpanBuilder

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage

import kotlinx.android.synthetic.main.act_choose_chat_his.*

class ChooseChatHisActivity : BaseActivity() {
    // Created in initRecycler and used by scrollToBottom on its non-first-load path, so it stays
    // null until initRecycler has run.
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private val mAdapter: ChooseChatHisAdapter = ChooseChatHisAdapter()
    // Lazy, so the time-range dialog is only built the first time select-all is tapped while not
    // everything is checked.
    private val mChatHisTimeFragment by lazy { ChatHisTimeFragment() }
    private val mChooseChatHistViewModel: ChooseChatHistViewModel by viewModels()
    // Messages currently checked, in adapter order (oldest first). selectAll and selectSign
    // rebuild it from scratch, and shareMessageData reads it.
    private val selectList = mutableListOf<ChatParseMessage>()
    // Filled by the basic-info observer. Until it arrives, shareMessageData produces no report
    // entries.
    private var friendUser: ChatUser? = null
    // Snapshot taken when a time range is chosen. Every age check in removeOutTimeMessage and the
    // time-page observer is measured against this value, not the clock at check time.
    var currentTimeMillis: Long = 0//当前时间
    // Window length in milliseconds, one day (86,400,000) by default. Three days is 259,200,000
    // and seven is 604,800,000, both within Int range.
    private var compareTime = 24 * 60 * 60 * 1000
    override fun getLayoutId(): Int {
        return R.layout.act_choose_chat_his
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // Pushes the header down by the status bar height, because the bar was just made
        // transparent and would otherwise cover it.
        var layoutParams = header_view.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = statusBarHeight
        header_view.requestLayout()
        initBasicData()
    }

    private fun initBasicData() {
        initViewModel()
        initRecycler()
        initEvent()
        // A missing extra gives 0L, which is still posted to the view model and used for
        // chatBasic.
        val targetId = intent.getLongExtra("TargetUserId", 0L)
        val nickname = intent?.getStringExtra("NICKNAME") ?: ""
        // Setting targetIdData fires the observer registered in initViewModel, so initViewModel
        // must run before this line.
        mChooseChatHistViewModel.targetIdData.value = targetId
        showTitleView(nickname);
        mChooseChatHistViewModel.chatBasic(targetId)
        if (HuanViewModelManager.getShareDataViewModel().upLoadMessageData.value != null) {
            // Empties the shared list in place. Because the LiveData value is not reassigned, its
            // observers are not notified of this change.
            val list = HuanViewModelManager.getShareDataViewModel().upLoadMessageData.value as MutableList<*>
            list.clear()
        }
    }

    private fun initViewModel() {
        mChooseChatHistViewModel.apply {
            targetIdData.observe(this@ChooseChatHisActivity) { targetId ->
                targetId?.let {
                    // Messages are only requested while the IM client is connected. Otherwise this
                    // observer only starts a connection attempt, when RongCloudUtils says a manual
                    // connect is needed.
                    if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().getCurrentConnectionStatus()) {
                        logger.info("Message Private 1 融云链接")
                        // Clears the old list before requesting the first page with start id 0.
                        mChooseChatHistViewModel.messageListData.value = null
                        mChooseChatHistViewModel.getMessageList(0,true)
                    } else {
                        if (RongCloudUtils.rongCloudNeedConnectedManually()) {
                            logger.info("Message Private 2 融云未链接")
                            RongCloudManager.connectRongCloudServerWithComplete(null, false)
                        }
                    }
                }
            }
            firstSuccessState?.observe(this@ChooseChatHisActivity){
               if(it==true){
                   scrollToBottom()
               }

            }
            // Handles an upward-fetch page. Older history goes in at index 0. The fetch flag is
            // released, and fetching is disabled once the view model reports noMoreState. The
            // state is reset to null and changeMessageList cleared so the same page is not
            // inserted twice.
            messageChangeState.observe(this@ChooseChatHisActivity) { hasChange ->
                if (hasChange != null) {
                    mAdapter.addData(0,mChooseChatHistViewModel.changeMessageList);
                    mAdapter.upFetchModule.isUpFetching = false
                    mAdapter.upFetchModule.isUpFetchEnable = !mChooseChatHistViewModel.noMoreState
                    mChooseChatHistViewModel.messageChangeState.value = null
                    mChooseChatHistViewModel.changeMessageList.clear()

                }
            }
            // Drives paging for a time-limited select-all. Each page is prepended, then the first
            // (oldest) message of the page is compared with the window. Example: one-day window,
            // oldest sentTime 30 hours before currentTimeMillis gives diff 108,000,000 >
            // 86,400,000, so paging stops and selectAll runs. Otherwise getTimeMessage asks for
            // the next older page.
            messageTimeChangeState.observe(this@ChooseChatHisActivity) { hasChange ->
                if (hasChange != null) {
                    if (hasChange) {
                        mAdapter.addData(0,mChooseChatHistViewModel.changeMessageList);
                        mAdapter.upFetchModule.isUpFetching = false
                        mAdapter.upFetchModule.isUpFetchEnable = !mChooseChatHistViewModel.noMoreState
                        mChooseChatHistViewModel.messageTimeChangeState.value = null
                        LogUtils.d("messageTimeChangeState", "数据1:" + mChooseChatHistViewModel.changeMessageList.size+"--"+currentTimeMillis)
                        if (mChooseChatHistViewModel.changeMessageList.size > 0) {
                            val timestamp = mChooseChatHistViewModel.changeMessageList[0].sentTime
                            val diff = (currentTimeMillis - timestamp)
                            LogUtils.d("messageTimeChangeState", "数据2:" + mChooseChatHistViewModel.changeMessageList.size+"--"+currentTimeMillis+"--"+timestamp+"--"+diff)
                            if (diff > compareTime) {
                                selectAll()
                            } else {
                                getTimeMessage()
                            }
                        } else {
                            // An empty page means nothing older is left, so the selection is
                            // applied to what is loaded.
                            selectAll()
                        }
                        mChooseChatHistViewModel.changeMessageList.clear()
                    } else {
                        // A false state means no page came back; the state is reset and the
                        // selection applied anyway.
                        mChooseChatHistViewModel.messageTimeChangeState.value = null
                        selectAll()
                    }
                }
            }
            messageListData.observe(this@ChooseChatHisActivity) { list ->
                if (list != null) {
                    // Replaces all adapter rows with the full list and jumps to the newest
                    // message.
                    mAdapter.setList(list)
                    scrollToBottom(true);
                }
            }
            // Picks the background by bgType. "Img" loads the URL with a blur suffix, "Animation"
            // loads it unchanged, and anything else uses the friend's blurred avatar, all sized to
            // the screen.
            basicBean?.observe(this@ChooseChatHisActivity) { chatBasicBean ->
                if (chatBasicBean != null) {
                    val chatBg = chatBasicBean.chatBg
                    if (chatBg.bgType == "Img") {
                        sdv_bg.show()
                        sdv_bg.loadImageInPx(
                            chatBasicBean.chatBg.url + "?x-oss-process=images/blur,r_25,s_25",
                            ScreenUtils.getScreenWidth(),
                            ScreenUtils.getScreenHeight()
                        )
                    } else if (chatBg.bgType == "Animation") {
                        sdv_bg.show()
                        sdv_bg.loadImageInPx(
                            chatBasicBean.chatBg.url,
                            ScreenUtils.getScreenWidth(),
                            ScreenUtils.getScreenHeight()
                        )
                    } else {
                        sdv_bg.show()
                        sdv_bg.loadImageInPx(
                            chatBasicBean.friendUser.headPic + "?x-oss-process=images/blur,r_25,s_25",
                            ScreenUtils.getScreenWidth(),
                            ScreenUtils.getScreenHeight()
                        )
                    }
                }
                showTitleView(chatBasicBean.friendUser.nickname);
                // The adapter gets the other user's avatar, and notifyDataSetChanged redraws rows
                // already bound without it.
                mAdapter.otherUserInfo = ChatUser(chatBasicBean.friendUser.headPic)
                // Stored for shareMessageData, which takes the other side's nickname and avatar
                // from it.
                friendUser = chatBasicBean.friendUser
                mAdapter.notifyDataSetChanged()

            }
            // After a voice message ends, clears the playing marker and auto-plays the next
            // unheard received voice message below it. Example: if row 3 ended and row 4 is a sent
            // voice and row 5 an unlistened received voice, row 5 plays. Rows above row 3 are
            // never chosen.
            voiceMessageEndData.observe(this@ChooseChatHisActivity) { msgId ->
                if (msgId != null) {
                    mAdapter.mPlayVoiceUUid = ""
                    mAdapter.notifyDataSetChanged()
                    logger.info("VoiceMessage 2 = " + mAdapter.mPlayVoiceUUid)
                    var index = -1
                    var nextIndex = -1
                    var nextMessage: ChatParseMessage? = null
                    // find the first unheard received voice message after the one that just finished
                    mAdapter.data.forEachIndexed { currentIndex, message ->
                        if (message.messageId == msgId) {
                            index = currentIndex
                        } else {
                            if (index > -1) {
                                if (nextMessage == null && message.messageDirection == Message.MessageDirection.RECEIVE && message.msgType == "Voice" && !message.receivedStatus.isListened()) {
                                    nextMessage = message
                                    nextIndex = currentIndex
                                }
                            }
                        }
                    }
                    // The finished message is no longer in the list, so nothing is chained.
                    if (index < 0) {
                        return@observe
                    }
                    if (nextMessage == null || nextIndex < 0) {
                        return@observe
                    }
                    startPlayHQVoice(nextMessage!!, nextIndex)
                }
            }
            checkAllStatus.observe(this@ChooseChatHisActivity) {

            }
            // Stores the time of the choice, maps "One", "Three" and "Seven" to their window
            // lengths, and then starts paging. Any other value, or null, keeps the previous
            // window.
            checkKindType.observe(this@ChooseChatHisActivity) { type ->
                currentTimeMillis= System.currentTimeMillis()
                if(type!=null){
                    when(type){
                        "One"->{
                            compareTime= 24 * 60 * 60 * 1000
                        }
                        "Three"->{
                            compareTime=3 * 24 * 60 * 60 * 1000
                        }
                        "Seven"->{
                            compareTime=7 * 24 * 60 * 60 * 1000
                        }

                    }
                }

                getTimeMessage()
            }

        }
    }
    // Requests the page older than the current first row. With an empty adapter nothing is
    // requested, and the time-window flow does not continue.
    private fun getTimeMessage(){
        if(mAdapter.data.size>0){
            var itemData=mAdapter.getItemOrNull(0)
            mChooseChatHistViewModel.getTimeMessageList(itemData!!.message.messageId)
        }
    }
    private fun initRecycler() {
        mLinearLayoutManager = LinearLayoutManager(this)
        // Turns off change animations so the frequent full refreshes on checkbox and voice-state
        // changes do not animate rows.
        if(recycler_view.itemAnimator is SimpleItemAnimator){
            (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        }
        recycler_view.layoutManager = mLinearLayoutManager
        recycler_view.adapter = mAdapter
        // Checkbox taps toggle one row's selection; taps on the voice bubble play that message.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val tempData = adapter.getItem(position) as ChatParseMessage
            when(view.id){
                R.id.iv_select->{
                    selectSign(tempData);
                }
                R.id.ll_voice->{
                    startPlayHQVoice(tempData, position)
                }
            }
        }
        mAdapter.upFetchModule.isUpFetchEnable = true
        // Loads the page older than the top row. It is skipped when the top row's sender is
        // "system_android". isUpFetching stays true until the messageChangeState observer releases
        // it.
        mAdapter.upFetchModule.setOnUpFetchListener {
            logger.info("upFetch")
            val msg = mAdapter.getItemOrNull(0)
            if(msg?.message?.senderUserId=="system_android"){
                return@setOnUpFetchListener
            }
            msg?.message?.let {
                mChooseChatHistViewModel.getMessageList(it.messageId)
                mAdapter.upFetchModule.isUpFetching = true
            }


        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs the same handler as the back icon, so the caller is handed an empty selection.
        ivback.performClick()
    }

    private fun initEvent() {
        // Publishes an emptied upMessageList, so leaving this way reports no selection.
        ivback.onClickNew {
            upMessageList.clear()
            HuanViewModelManager.getShareDataViewModel().upLoadMessageData.value = upMessageList
            finish()
        }
        // With no rows, a toast is shown. If not everything is checked, the time-range dialog
        // opens and selection continues through checkKindType. If everything is checked, selectAll
        // toggles it off.
        tv_select_all.onClickNew {
            if(mAdapter.data.isEmpty()){
                ToastUtils.show("无可选聊天记录")
                return@onClickNew
            }
            val checkStatus=mChooseChatHistViewModel.checkAllStatus.value?:false
            if(!checkStatus){
                mChatHisTimeFragment.show(supportFragmentManager,"mChatHisTimeFragment")
            }else{
                selectAll()
            }

        }
        tv_confirm.onClickNew {
            // tv_confirm is only selected while at least one row is checked, so confirming
            // publishes a non-empty list.
            if(tv_confirm.isSelected){
                HuanViewModelManager.getShareDataViewModel().upLoadMessageData.value = upMessageList
                finish()
            }

        }
    }

    private fun scrollToBottom(firstLoad:Boolean=false) {
        // Only the first-load path guards against an empty adapter; the other path scrolls through
        // the layout manager.
        if(firstLoad){
            if (mAdapter.itemCount > 0)
                recycler_view?.scrollToPosition(mAdapter.itemCount - 1)
        }else{
            mLinearLayoutManager?.scrollToPosition(mAdapter.itemCount - 1)
        }

    }
    private fun showTitleView(nickName: String) {

        tvTitle.run {
            // An empty nickname falls back to a fixed default title.
            if (nickName.isEmpty()) {
                text = "可遇宝宝"
            } else {
                text = nickName
            }
        }
    }

    private fun startPlayHQVoice(msg: ChatParseMessage, position: Int) {
        val message = msg.message
        mAdapter.mPlayVoiceUUid = msg.mUUID
        // Marking the message as listened before playback keeps the auto-advance in
        // voiceMessageEndData from choosing it again; mPlayVoiceUUid lets the adapter show which
        // row is playing.
        message.receivedStatus?.setListened()
        mAdapter.notifyDataSetChanged()
        mChooseChatHistViewModel.playAudio(message)

    }
    // Report entries built from selectList. Confirm publishes this list, and the back icon
    // publishes it after clearing it.
    val upMessageList = mutableListOf<ReportMessageInfo>()
    // True when the message is older than the window, measured from currentTimeMillis. Example:
    // currentTimeMillis 1,000,000,000, sentTime 900,000,000, one-day window gives 100,000,000 >
    // 86,400,000, so it is excluded. An age exactly equal to the window is kept.
    private fun removeOutTimeMessage(msg:ChatParseMessage):Boolean{
        var curTime=currentTimeMillis-msg.sentTime
        if(curTime>compareTime){
            return true
        }

        return false
    }
    // Toggles the select-all state. When turning on, each message inside the window is checked and
    // older ones unchecked; when turning off, every message is unchecked.
    private fun selectAll(){
        selectList.clear()

        // A null state counts as not checked, so the first call turns selection on.
        mChooseChatHistViewModel.checkAllStatus.value=mChooseChatHistViewModel.checkAllStatus.value!=true
        var newCheckStatus=mChooseChatHistViewModel.checkAllStatus.value?:false
        if(newCheckStatus){
            tv_select_all.text="取消全选"
            tv_confirm.isSelected=true
        }else{
            tv_select_all.text="全选"
            tv_confirm.isSelected=false
        }
        val list=mAdapter.data
        list.forEach { chatParseMessage ->
            if(!removeOutTimeMessage(chatParseMessage)){
                chatParseMessage.checked=newCheckStatus
            }else{
                chatParseMessage.checked=false
            }
            if(chatParseMessage.checked){
                selectList.add(chatParseMessage)
            }
        }
        // Caps a select-all at 1000 entries. The first selectList.size - 1000 selected rows are
        // unchecked, and only the last 1000 of selectList are kept. Older pages are inserted at
        // index 0, so the later entries are the newer messages. For example, 1200 selected
        // unchecks the 200 oldest selected and keeps 1000.
        if(selectList.size>1000&&newCheckStatus){
            this.selectList?.let {
                for (i in 0..it.size-1001){
                    it[i].checked = false
                }
                val selectMessageList = it.takeLast(1000)
                selectList.clear()
                selectList.addAll(selectMessageList)
            }

        }
        mAdapter.notifyDataSetChanged()
        scrollToBottom();
        shareMessageData()
    }
    // Toggles one row, then recounts the checked rows across the whole adapter. No time window
    // applies here, so a manual pick may be older than any chosen range.
    private fun selectSign(tempData: ChatParseMessage){
        tempData.checked=!tempData.checked

        val list=mAdapter.data
        selectList.clear()
        list.forEach { chatParseMessage ->
            if(chatParseMessage.checked){
                selectList.add(chatParseMessage)
            }

        }
        // Only when every loaded row is checked, and at least one exists, does the screen switch
        // to the "cancel all" state.
        if(selectList.size==list.size&&selectList.size!=0){
            tv_select_all.text="取消全选"
            tv_confirm.isSelected=true
            mChooseChatHistViewModel.checkAllStatus.value=true
        }else{
            tv_select_all.text="全选"

            tv_confirm.isSelected=selectList.size>0
            mChooseChatHistViewModel.checkAllStatus.value=false
        }
        mAdapter.notifyDataSetChanged()
        shareMessageData()

    }
    // builds the report entries for the selected messages
    private fun shareMessageData() {
        // Cleared first, so unchecking everything leaves an empty list for confirm.
        upMessageList.clear()
        // Without friendUser from the basic info, no entries are built even when rows are
        // selected.
        if (selectList.size > 0 && friendUser!=null) {
            selectList.forEach { message ->
                // A message whose branch assigns neither value is reported with both empty.
                var fileType = ""
                var content = ""
                val nickName: String
                val avatar: String
                val userType: String
                // senderUserId is a string here, so it is converted to compare with the session's
                // Long id. A non-numeric one (a system sender) is the other side's.
                if (SessionUtils.getUserId() == message.senderUserId.toLongOrNull()) {
                    nickName=SessionUtils.getNickName()
                    avatar=SessionUtils.getHeaderPic()
                    userType="True"
                } else {
                    nickName=friendUser!!.nickname
                    avatar=friendUser!!.headPic
                    userType="False"
                }
                // Maps each message type to a report file type and a content string. Types not
                // listed keep both values empty.
                when (message.msgType) {
                    "Text" -> {
                        content = message.content.toString()
                        fileType = "Text"
                    }
                    "Voice" -> {
                        // A Voice row whose content is not an HQVoiceMessage returns from
                        // shareMessageData, leaving only the entries built before it.
                        val voiceMessage = message.message.content as? HQVoiceMessage ?: return
                        voiceMessage.mediaUrl?.let {
                            content = it.toString().removePrefix("https://cdn.example/")
                        }
                        fileType = "Audio"
                    }
                    "Gift" -> {
                        val gift_content = message.content as MessageGiftBean
                        // Example: a gift named Rose sent 3 times gives "[Rose]*3".
                        content = "[" + gift_content.giftName + "]" + "*" + gift_content.count
                        fileType = "Gift"
                    }
                    "Image" -> {
                        when (message.content) {
                            is ChatImageBean -> {
                                content = (message.content as ChatImageBean).remoteUri.removePrefix("https://cdn.example/")
                            }
                            is SingleInternetMeme -> {
                                val msg = message.content as SingleInternetMeme
                                // Memes use the webp thumbnail when present, otherwise the gif.
                                content = if (msg.thumb.webp.isNotEmpty()) msg.thumb.webp else msg.thumb.gif
                            }
                        }

                        fileType = "Pic"
                    }
                    "Voice_Conmmunication_Simulate" -> {
                        val voiceCommunicationSimulate = message.content as VoiceCommunicationSimulate
                        fileType = "Voice"

                        // A "Video" callType switches both the label and fileType. A finished call
                        // gives the label, the formatted duration and a closing bracket.
                        var callType="[语音通话 "
                        if(voiceCommunicationSimulate.callType=="Video"){
                            callType="[视频通话 "
                            fileType = "Video"
                        }
                        when (voiceCommunicationSimulate.type) {
                            "CONMMUNICATION_FINISH" -> {
                                content = callType + TimeUtils.countDownTimeFormat(voiceCommunicationSimulate.duration)+"]"
                            }
                            "CANCEL" -> {
                                // The cancel text depends on whether the current user started the
                                // call.
                                content = if (voiceCommunicationSimulate.createUserID == SessionUtils.getUserId()) {
                                    callType + "已取消]"
                                } else {
                                    callType + "对方已取消]"
                                }
                            }
                            "MINE_REFUSE" -> {
                                content = callType + "已拒绝]"
                            }
                            "RECEIVE_REFUSE" -> {
                                content = callType + "对方已拒绝]"
                            }
                            "RECEIVE_BUSY" -> {
                                content = callType + "对方忙]"
                            }
                            "RECEIVE_NOT_ACCEPT" -> {
                                content = callType + "对方未应答]"
                            }
                        }
                    }
                    "Expression_Animation" -> {
                        val msg=message.content as ExpressionAnimationBean
                        // The drawable resolved for the animation name decides which game it is.
                        // Other animations leave fileType and content empty.
                        val mRes=EmojiSpanBuilder.getPrivilegeResource(this, msg.name)
                        if(mRes==R.drawable.icon_caiquan){
                            fileType="FingerGame"
                            content="[石头剪刀布]:"+msg.result
                        }else if(mRes==R.drawable.icon_shaizi){
                            fileType="DiceGame"
                            content="[骰子游戏]:"+msg.result
                        }
                    }
                }
                // A non-numeric sender id is reported as 0, and sentTime is passed as its decimal
                // string.
                val reportMessageInfo = ReportMessageInfo(message.senderUserId.toLongOrNull() ?: 0, nickName, avatar, userType, message.sentTime.toString(), fileType, content)
                upMessageList.add(reportMessageInfo)
            }
        }
    }
    companion object {
        /**
         * Starts the screen only when ForceUtils.activityMatch accepts the intent. The extra keys
         * must match those read in initBasicData.
         */
        fun newInstance(act: Activity, targetID: Long, nickname:String="") {
            val intent = Intent(act, ChooseChatHisActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("TargetUserId", targetID)
                intent.putExtra("NICKNAME",nickname)
                act.startActivity(intent)
            }
        }
    }

}
