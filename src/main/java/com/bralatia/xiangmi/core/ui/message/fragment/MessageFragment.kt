/*
 * Shows the user's private conversations from RongIMClient in a list, under a header that holds
 * the system-notice row and the visitor summary, alongside a promo banner, an auto-greeting panel,
 * a new-user reward strip and a notification-permission prompt. Loading is driven by
 * MessageViewModel.queryDataFlag: its observer checks the RongIMClient connection and asks the
 * view model for conversations. The forever-observer on conversationListData then pushes each
 * result into ConversationListAdapter and settles the load-more footer and the state page. The
 * view models are scoped to the host activity, so the EventBus subscribers below and any other
 * holder of that activity drive this screen by writing LiveData flags, and several observers reset
 * their flag to null once handled. onDestroyView drops the forever-observer and disposes the
 * greeting ticker, since both write to the view.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.bean.ChatUpStatusClosedBean
import com.bralatia.xiangmi.bean.LocalConversation
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.bean.beans.SysMsgContent
import com.bralatia.xiangmi.bean.beans.VisitInfo
import com.bralatia.xiangmi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangmi.bean.events.DraftEvent
import com.bralatia.xiangmi.bean.events.LoginEvent
import com.bralatia.xiangmi.bean.events.MessageBlockEvent
import com.bralatia.xiangmi.bean.events.OpenPrivateChatRoomEvent
import com.bralatia.xiangmi.bean.events.PayResultEvent
import com.bralatia.xiangmi.bean.events.RefreshAupStrikeUpEvent
import com.bralatia.xiangmi.bean.events.RongConnectEvent
import com.bralatia.xiangmi.bean.events.SettingTopEvent
import com.bralatia.xiangmi.bean.events.SystemMessageRefreshBean
import com.bralatia.xiangmi.bean.events.SystemUnreadCountEvent
import com.bralatia.xiangmi.constant.BusiConstant
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.constant.PayResult
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.NewUserRewardAdapter
import com.bralatia.xiangmi.core.ui.dialog.GodWomanDialog
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.core.ui.message.activity.SysMsgActivity
import com.bralatia.xiangmi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangmi.core.ui.message.adapter.ConversationListAdapter
import com.bralatia.xiangmi.core.ui.message.viewmodel.ConversationActionViewModel
import com.bralatia.xiangmi.core.ui.message.viewmodel.MessageViewModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.helper.MixedHelper
import com.bralatia.xiangmi.helper.reportCrash
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.inVisible
import com.bralatia.xiangmi.suger.loadImageLocal
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.setTFMMSansBold
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.ClickListenerUtils
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.utils.MessageFormatUtils
import com.bralatia.xiangmi.utils.NetUtils
import com.bralatia.xiangmi.utils.NotificationUtils
import com.bralatia.xiangmi.utils.RomUtils
import com.bralatia.xiangmi.utils.RongCloudUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.utils.permission.PermissionUtils
import com.bralatia.xiangmi.viewmodel.NewUserRewardViewModel
import com.bralatia.xiangmi.viewmodel.PlayerMessageViewModel
import com.bralatia.xiangmi.widgets.NoTouchRecyclerView
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.bralatia.xiangmi.widgets.statepage.StatePageView
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {


    companion object {
        /**
         * Stores the flag under the STRANGER key, which initViews copies into
         * MessageViewModel.mStranger; no PLAYER key is written, so a fragment built here reads
         * player as false.
         */
        fun newInstance(stranger: Boolean = false): MessageFragment {
            val args = Bundle()
            args.putBoolean("STRANGER", stranger)
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set just before VisitorActivity is opened and cleared in onResume after a single chatRoom()
     * call, so coming back from the visitor page triggers that call once.
     */
    var mNeedRefresh: Boolean = false

    /**
     * activityViewModels scopes these to the host activity, so other fragments of the same
     * activity share the instances and their LiveData, and state such as mStranger, player and
     * attachIdList outlives this fragment's view.
     */
    internal val mMessageViewModel by activityViewModels<MessageViewModel>()
    private val mPlayerMessageViewModel by activityViewModels<PlayerMessageViewModel>()
    private val mConversationActionViewModel by activityViewModels<ConversationActionViewModel>()
    private val mNewUserRewardViewModel by activityViewModels<NewUserRewardViewModel>()

    @Volatile
    private var needNextPage: Boolean = false
    private var mDisposable: Disposable? = null

    /**
     * 消息列表适配器
     */
    private val mAdapter = ConversationListAdapter()
    private var needNextPageCount = 0
    private var mVisitorView: View? = null

    private var jumpToIt = false
    /**
     * Both point into the header view inflated in initRecyclerView and stay null until then, so
     * the ?. calls in getSystemUnread and getMessageSystem do nothing if those run first.
     */
    var tv_system_count: TextView? = null
    var tv_sys_content: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }


    /**
     * When arguments is null, both mode flags end up false; otherwise each reads its own key with
     * a false default.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MixedHelper.setSwipeRefreshStyle(requireView().findViewById<SwipeRefreshLayout>(
            R.id.swipe_refresh))
        initViewModel()
        initRecyclerView()
        registerMessage()
        getSystemUnread()
        mMessageViewModel.mStranger =
            (arguments != null && arguments?.getBoolean("STRANGER", false) == true)
        mMessageViewModel.player = (arguments != null && arguments?.getBoolean("PLAYER", false) == true)
        // Raised last, so the load it triggers already sees mStranger and player; the observer in
        // initViewModel turns it into a connection check and a getConversationList call.
        mMessageViewModel.queryDataFlag.value = true
    }

    //系统消息 未读
    fun getSystemUnread() {
        // Asks RongCloudManager for the unread count of the systemNoticeSender conversation. The
        // badge shows only for a count above zero, but its text is set either way, and the preview
        // line is refreshed next through getMessageSystem, so badge and preview update together.
        // SystemUnreadCountEvent calls this again.
        RongCloudManager.queryTargetUnMessage("systemNoticeSender") {
            Log.e("获取未读消息", "获取systemNoticeSender未读")
            if (it > 0) {
                tv_system_count?.show()
            } else {
                tv_system_count?.hide()
            }
            tv_system_count?.text = it.toString()
            getMessageSystem()
        }
    }

    //系统消息
    fun getMessageSystem() {
        // Reads the latest message of the systemNoticeSender private conversation. Only a
        // TextMessage whose JSON parses into SysMsgContent with a non-empty context.body shows
        // that body; a null conversation, another message type or a blank body falls back to the
        // placeholder text, and an error leaves the previous preview as it was.
        RongIMClient.getInstance().getConversation(
            Conversation.ConversationType.PRIVATE,
            "systemNoticeSender",
            object : RongIMClient.ResultCallback<Conversation?>() {
                override fun onSuccess(conversation: Conversation?) {
                    val item = conversation?.latestMessage
                    if (item is TextMessage) {
                        val sysMsgContent = MessageFormatUtils.parseJsonFromTextMessage(
                            SysMsgContent::class.java,
                            item.content ?: ""
                        )
                        if (sysMsgContent?.context?.body.isNullOrEmpty()) {
                            tv_sys_content?.text = "暂无新消息"
                        } else {
                            tv_sys_content?.text = sysMsgContent?.context?.body
                        }
                    } else {
                        tv_sys_content?.text = "暂无新消息"
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {

                }
            })
    }

    private fun initRecyclerView() {
        // The close icon only hides the banner container; onHiddenChanged shows it again when the
        // fragment comes back and godBanner still holds a value.
        requireView().findViewById<ImageView>(R.id.iv_bb_clse).onClickNew {
            (requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)).hide()
        }
        (requireView().findViewById<BGABanner>(R.id.mess_bga_banner)).setAdapter(bannerAdapter)
        (requireView().findViewById<BGABanner>(R.id.mess_bga_banner)).setDelegate(bannerItemClick)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        mVisitorView = LayoutInflater.from(context)
            .inflate(R.layout.view_header_visitor, null)
        // The header is added here only when the device is online; the conversation-list observer
        // removes and re-adds it on every list it accepts, so a start without network still gets
        // the header once data arrives.
        if (NetUtils.isNetworkConnected()) {
            mAdapter.addHeaderView(mVisitorView!!)
        }
        mAdapter.headerWithEmptyEnable = true
        tv_system_count = mVisitorView?.findViewById(R.id.tv_system_count)
        tv_sys_content = mVisitorView?.findViewById(R.id.tv_sys_content)
        tv_system_count?.setTFMMSansBold()
        // Unread status is cleared first, and the system page opens only from onSuccess, so if
        // clearing fails the tap does nothing and the badge stays.
        mVisitorView?.findViewById<ConstraintLayout>(R.id.cl_system)?.onClickNew {
            RongIMClient.getInstance().clearMessagesUnreadStatus(
                Conversation.ConversationType.PRIVATE,
                "systemNoticeSender",
                object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        tv_system_count?.hide()
                        val intent = Intent(activity, SysMsgActivity::class.java)
                        intent.putExtra(IntentParamKey.SYS_MSG_ID.name, "systemNoticeSender")
                        startActivity(intent)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    }
                })
        }

        // A reload is requested only while the list is idle; a request made during a drag or fling
        // is dropped rather than queued. postValue lets the callback come from any thread.
        mAdapter.setCall(object : ConversationListAdapter.FreshData {
            override fun fresh(pos: Int) {
                if (requireView().findViewById<RecyclerView>(R.id.recyclerview).scrollState
                    == RecyclerView.SCROLL_STATE_IDLE
                ) {
                    mMessageViewModel.queryDataFlag.postValue(true)
                }
            }
        })

        // Any value delivered on systemAllMessage hides the system badge, whatever the value is.
        mMessageViewModel.systemAllMessage.observe(this) {
            tv_system_count?.hide()
        }

        // Finishes paging and picks the state page from data rows alone, without the header, so a
        // list showing only the header still gets the empty page here.
        mMessageViewModel.isLoadFinish.observe(this) {
            mAdapter.loadMoreModule.loadMoreEnd(false)
            if (mAdapter.data.size > 0) {
                requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
            } else {
                requireView().findViewById<StatePageView>(R.id.pageView)
                    .showEmpty(false, R.mipmap.icon_message_empty, "暂无消息")
            }
        }

        // Pages backwards by time: the cursor starts at now and drops to the smallest
        // operationTime among loaded rows. If the last row is pinned, every row counts; otherwise
        // pinned rows are skipped. E.g. rows (pinned, 200), (normal, 900), (normal, 700): the last
        // row is not pinned, so the cursor is 700 and the pinned 200 is ignored. An empty list
        // ends paging with true instead.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (mAdapter.data.isNotEmpty()) {
                val lastPlayerMsg = mAdapter.data.lastOrNull()
                var timeStamp = System.currentTimeMillis()
                val isTop = lastPlayerMsg?.conversation?.isTop ?: false
                if (isTop) {
                    mAdapter.data.forEach {
                        timeStamp =
                            kotlin.math.min(timeStamp, it.conversation.operationTime)
                    }
                } else {
                    mAdapter.data.forEach {
                        if (!it.conversation.isTop) {
                            timeStamp =
                                kotlin.math.min(timeStamp, it.conversation.operationTime)
                        }
                    }
                }
                mMessageViewModel.getConversationList(timeStamp)
            } else {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                // The layout position includes the header, so headerLayoutCount is subtracted to
                // reach the data item. Only ids that parse as a Long are added to attachIdList,
                // which skips notice senders such as systemNoticeSender; nothing here removes ids
                // on detach.
                override fun onChildViewAttachedToWindow(view: View) {
                    val position =
                        (requireView().findViewById<RecyclerView>(R.id.recyclerview)
                            .layoutManager as LinearLayoutManager).getPosition(view)
                    val lmc =
                        mAdapter.getItemOrNull(position - mAdapter.headerLayoutCount)
                    lmc?.also {
                        val targetId = lmc.conversation?.targetId
                        targetId?.also {
                            targetId.toLongOrNull()?.also {
                                mMessageViewModel.attachIdList.add(targetId)
                            }
                        }
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Status polling runs only while the list rests: on idle the timer restarts and the
            // ids gathered in attachIdList are queried, and any drag or settle stops the timer.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mMessageViewModel.timerToGetStatus()
                    mMessageViewModel.getAttachedUserStatus()
                } else {
                    mMessageViewModel.stopGetStatus()
                }
            }
        })

        // 消息列表点击
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val lmc = mAdapter.getItemOrNull(position)
            if (lmc != null) {
                // 防止双击
                if (!ClickListenerUtils.isDoubleClick()) {
                    jumpItemFunction(lmc)
                }
            }
        }

        // 消息列表头像点击 点击进入主页
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val targetId = mAdapter.getItem(position).conversation.targetId
            // Only taps on sdv_header act, and only for another user's id. toLong() throws for a
            // non-numeric id such as systemNoticeSender, and the catch absorbs it, so those rows
            // ignore avatar taps.
            try {
                val tunionId = targetId
                    .toLong()
                if (view.id == R.id.sdv_header) {
                    val bundle = Bundle()
                    bundle.putLong("UserId", tunionId)
                    if (tunionId != SessionUtils.userId) {
                        ARouter.getInstance()
                            .build("/core/activity/HomePageActivity")
                            .with(bundle)
                            .navigation()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 消息列表长按删除 置顶等操作
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val list = mAdapter.data
            // The four notice senders and the row whose id equals curAnchorId return false,
            // leaving the long press unconsumed, so those rows get no action sheet.
            if (ForceUtils.isIndexNotOutOfBounds(position, list)) {
                val targetId: String = list[position].conversation.targetId
                if (targetId == "friendNoticeSender" || targetId == "systemNoticeSender" || targetId == "commentNoticeSender" || targetId == "praiseNoticeSender" || targetId == mAdapter.curAnchorId) {
                    return@setOnItemLongClickListener false
                }
                // 会话是否是置顶
                val top = list[position].conversation.isTop
                // 会话如果是置顶，点击之后就会变为不是置顶
                val isNotTop = !top
                // The sheet gets the opposite of the current pin state: a pinned row passes false,
                // an unpinned one passes true.
                val conversationActionFragment =
                    ConversationActionFragment.newInstance(targetId, isNotTop)
                conversationActionFragment.show(childFragmentManager,
                    "ConversationActionFragment")
            }
            // The press counts as handled even when the position is out of range and no sheet
            // opened.
            true
        }
    }

    private fun initViewModel() {
        //根据融云连接状态请求数据
        mMessageViewModel.queryDataFlag.observe(this) {
            // true means load. The list is shown, and the loading page appears only when the
            // adapter holds nothing but its header, so a refresh of a filled list keeps the rows
            // on screen.
            if (it == true) {
                requireView().findViewById<RecyclerView>(R.id.recyclerview).show()
                if (mAdapter.itemCount == mAdapter.headerLayoutCount) {
                    requireView().findViewById<StatePageView>(R.id.pageView).showLoading()
                }
                // With a live connection the block list is fetched only on a first, empty load,
                // and the conversation query runs with queryNew = true; the blockListData observer
                // may query once more when needQueryConversation is set.
                if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == RongIMClient.getInstance().currentConnectionStatus) {
                    if (mAdapter.itemCount == mAdapter.headerLayoutCount) {
                        mPlayerMessageViewModel.getBlockedConversationList()
                    }
                    Log.e("111111111111111111", "1111112")
                    mMessageViewModel.getConversationList(queryNew = true)
                } else {
                    // Without a connection, a reconnect starts when RongCloudUtils reports that a
                    // manual connect is needed. The error page shows only when the device is
                    // offline; otherwise the page clears to success and a later RongConnectEvent,
                    // through connectSuccess, sets queryDataFlag again.
                    if (RongCloudUtils.rongCloudNeedConnectedManually()) {
                        RongCloudManager.connectRongCloudServerWithComplete(null, false)
                        if (!NetUtils.isNetworkConnected()) {
                            //检测网络状态
                            requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                            requireView().findViewById<RecyclerView>(R.id.recyclerview).hide()
                            requireView().findViewById<StatePageView>(R.id.pageView)
                                .showError(isEmpty = true, onRetry = {
                                    mPlayerMessageViewModel.getBlockedConversationList()
                                })
                        } else {
                            //只有当前网络正常才会清除StateView的error
                            requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                        }
                    } else {
                        // When no manual reconnect applies, the list is hidden behind an error
                        // page whose retry refetches the block list rather than calling
                        // getConversationList directly.
                        requireView().findViewById<RecyclerView>(R.id.recyclerview).hide()
                        //融云未处于连接状态
                        logger.info("Message 融云未连接 " + RongIMClient.getInstance().currentConnectionStatus)
                        requireView().findViewById<StatePageView>(R.id.pageView)
                            .showError(isEmpty = true, onRetry = {
                                mPlayerMessageViewModel.getBlockedConversationList()
                            })
                    }
                }
            } else {
                // false, which connectSuccess sets for any state other than connected, hides the
                // list behind the error page; retry refetches the block list, which can lead back
                // to a conversation query through the blockListData observer.
                requireView().findViewById<RecyclerView>(R.id.recyclerview).hide()
                requireView().findViewById<StatePageView>(R.id.pageView).showError(isEmpty = true, onRetry = {
                    //如果无结果重新请求时要同步请求屏蔽列表
                    mPlayerMessageViewModel.getBlockedConversationList()
                })
            }
        }

        // observeForever has no lifecycle owner, so this observer keeps running while the fragment
        // is hidden or stopped and is removed only in onDestroyView.
        mMessageViewModel.conversationListData.observeForever(mConversationListDataChangeObserver)

        mMessageViewModel.changePosition.observe(this) {
            if (it != null) {
                // A negative position asks for a full redraw. Otherwise the position counts data
                // rows only, so the header count is added before notifying with the unRead payload
                // for a partial rebind: position 2 with one header notifies adapter item 3.
                if (it.toInt() < 0) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    val lmc =
                        mAdapter.getItemOrNull(it.toInt() + mAdapter.headerLayoutCount)
                    val unreadCount = lmc?.conversation?.unreadMessageCount
                    logger.info("Message unreadCount = " + unreadCount)
                    mAdapter.notifyItemChanged(it.toInt() + mAdapter.headerLayoutCount, "unRead")
                }
                // Reset to null so the same change is not replayed when the observer is attached
                // again.
                mMessageViewModel.changePosition.value = null
            }
        }

        mMessageViewModel.chatRoomData.observe(this) { chatRoomBean ->
            if (chatRoomBean != null) {
                val tvUnreadCount = mVisitorView?.findViewById<TextView>(R.id.tv_unread_count)
                val ivVisitor = mVisitorView?.findViewById<SimpleDraweeView>(R.id.iv_visitor)
                val tvVisitorTips = mVisitorView?.findViewById<TextView>(R.id.tv_content)
                val ivVisitorLoad = mVisitorView?.findViewById<SimpleDraweeView>(R.id.iv_visitor_load)
                tvUnreadCount?.setTFMMSansBold()
                val visitInfo: VisitInfo = chatRoomBean.visitInfo
                if (!visitInfo.visitText.isNullOrEmpty()) {
                    val ss = SpannableString(visitInfo.visitText)
                    // Each string in visitTextArgs is colored at its first occurrence in visitText
                    // only; a word that appears twice gets a single span.
                    for (it in visitInfo.visitTextArgs) {
                        val span = ForegroundColorSpan(Color.parseColor("#F6318D"))
                        val indexStart = ss.indexOf(it)
                        ss.setSpan(span,
                            indexStart,
                            indexStart + it.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    tvVisitorTips?.text = ss
                } else {
                    tvVisitorTips?.text = "不再错过，默默关注你的人"
                }

                // blur is compared with the literal string False: only that value shows the local
                // icon_fk_list image in the load view, and any other value shows the visitor's
                // headPic through loadImageWithBlur.
                if (visitInfo.blur == "False") {
                    ivVisitorLoad?.show()
                    ivVisitor?.inVisible()

                    ivVisitorLoad?.let {
                        GlideUtil.load(
                            requireActivity(),
                            R.mipmap.icon_fk_list,
                            it
                        )
                    }
                } else {
                    ivVisitor?.show()
                    ivVisitorLoad?.inVisible()
                    val imgPath = visitInfo.headPic
                    ImageUtils.loadImageWithBlur(ivVisitor!!,
                        imgPath,
                        3,
                        6,
                        56,
                        56)
                }

                // Counts above 99 are capped in the label: 150 shows 99+, 7 shows 7, and zero or
                // less hides the badge.
                if (visitInfo.visitCnt > 0) {
                    val showNum = if (chatRoomBean.visitInfo.visitCnt > 99)
                        "99+"
                    else
                        chatRoomBean.visitInfo.visitCnt.toString()
                    tvUnreadCount?.text = showNum
                    tvUnreadCount?.show()
                } else {
                    tvUnreadCount?.hide()
                }

            }
        }
        mMessageViewModel.godBanner.observe(this, Observer {
            if (it == null) return@Observer
            // A null list changes nothing; an empty list hides the banner container, and a
            // non-empty one shows it and passes the ads to showAd.
            if (it.size > 0) {
                (requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)).show()
                showAd(it)

            } else {
                (requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)).hide()
            }
        })
        mMessageViewModel.chatUpStatus.observe(this) {
            var period: Int = 4
            if (it == null) {
                (requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)).hide()
            } else {
                (requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)).show()
                // True starts a 500 ms interval delivered on the main thread that passes each tick
                // count and period 4 to AppHelper.observableTick for tv_matching, marks the panel
                // selected and swaps the static labels for tv_matching. Any other non-null value
                // stops the ticker, clears the selection and restores the labels. isSelected is
                // what the click handlers in initEvents read to choose the next status.
                if (it == "True") {
                    // Any earlier ticker is disposed first, so repeated True values never leave
                    // two intervals writing to tv_matching.
                    mDisposable?.apply {
                        mDisposable?.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            AppHelper.observableTick(
                                (requireView().findViewById<TextView>(R.id.tv_matching)),
                                it,
                                period)
                        }, {
                            // An error ends the interval, since an RxJava stream stops after
                            // onError, and is passed to reportCrash.
                            reportCrash("心动条自动打招呼:tick error", it)
                        })
                    (requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)).isSelected =
                        true
                    (requireView().findViewById<TextView>(R.id.tv_match)).hide()
                    (requireView().findViewById<TextView>(R.id.tv_match_2)).hide()
                    (requireView().findViewById<TextView>(R.id.tv_matching)).show()
                } else {
                    mDisposable?.apply {
                        mDisposable?.dispose()
                        mDisposable = null
                    }
                    (requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up))
                        .isSelected = false
                    (requireView().findViewById<TextView>(R.id.tv_match)).show()
                    (requireView().findViewById<TextView>(R.id.tv_match_2)).show()
                    (requireView().findViewById<TextView>(R.id.tv_matching)).hide()
                }
            }
        }

        mMessageViewModel.loadState.observe(this) {
            if (it != null) {
                // Any non-null load state, whatever its content, stops the pull-to-refresh
                // spinner.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                    false
            }
        }
        // A true refreshVisitorFlag on the shared HuanViewModelManager view model calls
        // chatRoom().
        HuanViewModelManager.huanQueViewModel.refreshVisitorFlag.observe(this) {
            if (it == true) {
                mMessageViewModel.chatRoom()
            }
        }

        mMessageViewModel.targetPosition.observe(this) {
            if (it != null) {
                logger.info("TargetPosition = " + it)
                // Compares the target adapter position with the layout positions of the first and
                // last attached children. Above the first, smoothScrollToPosition handles it;
                // inside the visible range the list scrolls by that child's top plus 2 px; beyond
                // the last, the distance is estimated.
                val position =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)
                        .getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(
                            0))
                val max =
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)
                        .getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(
                            requireView().findViewById<RecyclerView>(R.id.recyclerview).childCount - 1))
                if (it.toInt() < position) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)
                        .smoothScrollToPosition(it.toInt())
                } else if (it.toInt() <= max) {
                    val childIndex = it.toInt() - position
                    childIndex?.also {
                        if (childIndex in 0 until requireView().findViewById<RecyclerView>(R.id.recyclerview)
                                .childCount) {
                            val top =
                                requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(
                                    childIndex
                                ).top

                            requireView().findViewById<RecyclerView>(R.id.recyclerview)
                                .smoothScrollBy(5, top + 2)

                        }
                    }
                } else {
                    //如果目标位置超出最大位置
                    val positionTop =
                        requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0)
                    val top = if (positionTop != null) positionTop.bottom else 0
                    // The estimate converts (target - first - 1) * 80 + 1 dp to pixels and adds
                    // the first child's bottom: with the first child at position 4 and target 10,
                    // (10 - 4 - 1) * 80 + 1 = 401 dp before the bottom edge is added.
                    val gap = dp2px((it.toInt() - position - 1) * 80 + 1) + top
                    requireView().findViewById<RecyclerView>(R.id.recyclerview)
                        .smoothScrollBy(5, gap)
                }
                // Reset so the same scroll request is not replayed on a later observe.
                mMessageViewModel.targetPosition.value = null
            }
        }
        mPlayerMessageViewModel.blockListData.observe(this) {

            // null, which blockChange sets before refetching, is ignored. A new block list goes to
            // the view model first, may trigger a conversation query when needQueryConversation is
            // set, and then reaches the adapter with a full redraw.
            if (it != null) {
                mMessageViewModel.setBlockListData(it)
                if (mMessageViewModel.needQueryConversation) {
                    mMessageViewModel.getConversationList()
                }
                mAdapter.blockList = it
                mAdapter.notifyDataSetChanged()
            }
        }

        // Only successful user-info changes from the shared view model are unwrapped with requireT
        // and handed to userInfoUpdate.
        HuanViewModelManager.huanQueViewModel.userInfoStatusChange.observe(this) {
            if (it != null && it.isSuccess()) {
                val userInfoChangeResult = it.requireT()
                mMessageViewModel.userInfoUpdate(userInfoChangeResult)
            }
        }

        mConversationActionViewModel.deleteConversationFlag.observe(this) {
            if (it == true) {
                // The flag is cleared before anything else, so the early returns below still leave
                // it reset. The four notice-sender ids are refused with a toast; any other
                // targetId is removed as a private conversation, and outside player mode
                // queryUnreadCountFlag is raised.
                mConversationActionViewModel.deleteConversationFlag.value = null
                val targetId = mConversationActionViewModel.targetId
                when (targetId) {
                    "friendNoticeSender" -> {
                        ToastUtils.show("该消息无法删除")
                        return@observe
                    }
                    "systemNoticeSender" -> {
                        ToastUtils.show("该消息无法删除")
                        return@observe
                    }
                    "praiseNoticeSender" -> {
                        ToastUtils.show("该消息无法删除")
                        return@observe
                    }
                    "commentNoticeSender" -> {
                        ToastUtils.show("该消息无法删除")
                        return@observe
                    }
                }
                mMessageViewModel.removeConversation(targetId, Conversation.ConversationType.PRIVATE)
                if (!mMessageViewModel.player) {
                    mMessageViewModel.queryUnreadCountFlag.value = true
                }
            }
        }

        mConversationActionViewModel.conversationTopFlag.observe(this) {
            if (it != null) {
                // The flag's value is the new pin state and is cleared first. Notice senders are
                // refused, and any other id goes to setConversationTop with that value; settingTop
                // feeds this flag too.
                mConversationActionViewModel.conversationTopFlag.value = null
                val targetId = mConversationActionViewModel.targetId
                when (targetId) {
                    "friendNoticeSender" -> {
                        ToastUtils.show("该消息无法置顶")
                        return@observe
                    }
                    "systemNoticeSender" -> {
                        ToastUtils.show("该消息无法置顶")
                        return@observe
                    }
                    "praiseNoticeSender" -> {
                        ToastUtils.show("该消息无法置顶")
                        return@observe
                    }
                    "commentNoticeSender" -> {
                        ToastUtils.show("该消息无法置顶")
                        return@observe
                    }
                }

                mMessageViewModel.setConversationTop(targetId, it)
            }
        }

        mConversationActionViewModel.deleteTimeoutRedConversationFlag.observe(this) {
            if (it == true) {
                mConversationActionViewModel.deleteTimeoutRedConversationFlag.value = null
                activity?.also {
                    // Asks for confirmation first; only the lambda given to MyDialogCallback
                    // builds a ConversationListLoader on this fragment and invokes it. With no
                    // activity attached the request is dropped, the flag already cleared.
                    val dialog = MyAlertDialog(it)
                    dialog.showAlertWithOKAndCancel("确认删除所有已失效的红包消息吗? (聊过天的人不会被删除)",
                        MyAlertDialog.MyDialogCallback(null, {
                            ConversationListLoader(this@MessageFragment)()
                        }))
                }
            }
        }


        mMessageViewModel.refreshAdapterFlag.observe(this) {
            if (it == true) {
                mAdapter.notifyDataSetChanged()
                // Reset right after the redraw, so each request causes one full refresh.
                mMessageViewModel.refreshAdapterFlag.value = null
            }
        }

        mMessageViewModel.refreshStausFlag.observe(this) {
            if (it == true) {
                // Builds a comma-separated id list from visible rows whose status is stale.
                // Visible positions include the header, so headerLayoutCount is subtracted, and
                // non-numeric ids are skipped. With no visible items the layout manager returns -1
                // for both ends, the single lookup finds no item, and nothing is added.
                val start =
                    (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val end =
                    (requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val onlineStatusMap =
                    HuanViewModelManager.huanQueViewModel.onlineStatusMap
                var userIds = StringBuffer()
                val currentTime: Long = System.currentTimeMillis()
                for (idx in start..end) {
                    val targetId =
                        mAdapter.getItemOrNull(idx - mAdapter.headerLayoutCount)?.conversation?.targetId ?: ""
                    val id = targetId.toLongOrNull()
                    if (id != null) {
                        // An id with no entry counts as loaded at time 0, so it is always
                        // included. E.g. now = 100000 and loadTime = 60000 gives 40000 > 30000, so
                        // the id is sent; loadTime = 80000 gives 20000 and it is skipped.
                        val loadTime = onlineStatusMap[targetId] ?: 0L
                        //如果大于30s才需要请求接口
                        if (currentTime - loadTime > 30 * 1000) {
                            // Separators go only between ids, so three stale ids come out as a,b,c
                            // with no trailing comma.
                            if (userIds.isNotEmpty()) userIds.append(",")
                            userIds.append(targetId)
                        }
                    }
                }
                // Called even when no id qualified, in which case the string is empty.
                mMessageViewModel.getUserStatus(userIds.toString())
            }
        }

        // Each new reward info rebuilds the reward strip through showTaskView.
        mNewUserRewardViewModel.newUserRewardInfoData.observe(this) {
            showTaskView(it)
        }

        // null shows the default header image and the searching label; a record shows its head
        // picture and nickname.
        HuanViewModelManager.fateMatchViewModel.showUserRecord.observe(this) {
            if (it == null) {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_fate_match)
                    .loadImageLocal(R.mipmap.ic_fate_default_header)
                requireView().findViewById<TextView>(R.id.tv_user_nickname).text = "寻找有缘人..."
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_fate_match)
                    .loadImageNoResize(it.headerPic)
                requireView().findViewById<TextView>(R.id.tv_user_nickname).text = it.nickname
            }
        }
        HuanViewModelManager.fateMatchViewModel.fateUnreadCount.observe(this) {
            val unreadCount = it ?: 0
            // Capped like the visitor badge: 1 to 99 shows the number, 100 and up shows 99+, and
            // null counts as 0, which hides the badge. Every change also asks MessageViewModel for
            // the unread total again.
            if (unreadCount > 0) {
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count).show()
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count).text =
                    if (unreadCount <= 99) unreadCount.toString() else "99+"
            } else {
                requireView().findViewById<TextView>(R.id.tv_fate_unread_count).hide()
            }
            mMessageViewModel.getUnreadCount()
        }
    }

    /**
     * Built by createBannerAdapter on first access, which is the setAdapter call in
     * initRecyclerView.
     */
    private val bannerAdapter: BGABanner.Adapter<SimpleDraweeView, AdInfoBean> by lazy {
        createBannerAdapter()
    }
    /**
     * touchType FemaleAct opens GodWomanDialog in the parent fragment manager; any other non-null
     * touchType goes with touchValue to AppHelper.openTouch, and a null model or touchType does
     * nothing.
     */
    private val bannerItemClick: BGABanner.Delegate<SimpleDraweeView, AdInfoBean> by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, itemView, model, position ->
            if (model?.touchType == "FemaleAct") {
                GodWomanDialog.newInstance().show(parentFragmentManager, "GodWomanDialog")
            } else {
                model?.touchType?.let {
                    AppHelper.openTouch(it, model.touchValue, requireActivity())
                }
            }

        }
    }

    /**
     * setData replaces the previous ads; auto-play runs only with two or more, and a single ad
     * stays still.
     */
    private fun showAd(adList: List<AdInfoBean>) {
        requireView().findViewById<BGABanner>(R.id.mess_bga_banner).setData(adList, null)

        if (adList.size > 1)
            requireView().findViewById<BGABanner>(R.id.mess_bga_banner).startAutoPlay()
        else
            requireView().findViewById<BGABanner>(R.id.mess_bga_banner).stopAutoPlay()

    }

    /**
     * isDisplay alone decides visibility. With items, the grid gets one column per item, so all
     * items share one row: 4 items give a 4-column GridLayoutManager. An empty items list leaves
     * the previous grid and adapter in place. The click listener is replaced on each call and
     * keeps this call's touchType and touchValue.
     */
    private fun showTaskView(it: NewUserRewardInfo) {
        requireView().findViewById<FrameLayout>(R.id.fl_new_user_reward).visibility =
            if (it.isDisplay) View.VISIBLE else View.GONE
        if (it.items.isNotEmpty()) {
            requireView().findViewById<NoTouchRecyclerView>(R.id.newUserRewardRecycler).layoutManager =
                GridLayoutManager(requireContext(), it.items.size)
            requireView().findViewById<NoTouchRecyclerView>(R.id.newUserRewardRecycler).adapter =
                NewUserRewardAdapter(it.items)
        }
        requireView().findViewById<FrameLayout>(R.id.fl_new_user_reward).onClickNew { view ->
            val activity = view.context as? Activity ?: return@onClickNew
            it.touchType?.let { touchType ->
                AppHelper.openTouch(touchType, it.touchValue, activity)
            }
        }
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<ImageView>(R.id.iv_close_strike_up).onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch).hide()
        }
        // tv_chat and con_auto_strike_up both send the opposite of the panel's isSelected, which
        // the chatUpStatus observer sets: a selected panel sends False, an unselected one True.
        // The switch prompt is hidden either way.
        requireView().findViewById<TextView>(R.id.tv_chat).onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch).hide()
            val autoStatus =
                !(requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)).isSelected
            mMessageViewModel.updateChatUpStatus(if (autoStatus) "True" else "False")
        }
        requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up).onClickNew {
            requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch).hide()
            val autoStatus =
                !(requireView().findViewById<ConstraintLayout>(R.id.con_auto_strike_up)).isSelected
            mMessageViewModel.updateChatUpStatus(if (autoStatus) "True" else "False")
        }

        // ForceUtils.activityMatch gates the launch; when it fails nothing opens and mNeedRefresh
        // keeps its value.
        mVisitorView?.onClickNew {
            activity?.also { act ->
                val intent = Intent(act, VisitorActivity::class.java)
                val isMatch = ForceUtils.activityMatch(intent)
                if (!isMatch) {
                    return@onClickNew
                }

                mNeedRefresh = true
                act.startActivity(intent)
            }
        }
        // Pull-to-refresh calls chatRoom() and raises queryDataFlag; the spinner stops when
        // loadState next gets a non-null value.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener {
                mMessageViewModel.chatRoom()
                mMessageViewModel.queryDataFlag.value = true
            }
        requireView().findViewById<RelativeLayout>(R.id.view_notification).onClickNew {
            requireView().findViewById<RelativeLayout>(R.id.view_notification).hide()
            // The tag set in onResume picks the target: notify opens the notification settings
            // intent from NotificationUtils, float opens the overlay-permission screen. Both use
            // NOTIFICATION_REQUEST_CODE, and the prompt is hidden before either launch.
            if (requireView().findViewById<RelativeLayout>(R.id.view_notification).tag == "notify") {
                val localIntent = NotificationUtils.gotoNotificationSetting(requireActivity())
                // The notification intent is launched only when it has an action and
                // ForceUtils.activityMatch accepts it; a failed launch is passed to reportCrash
                // instead of being thrown.
                if (!TextUtils.isEmpty(localIntent.action)) {
                    val isMatch = ForceUtils.activityMatch(localIntent)
                    if (isMatch) {
                        try {
                            startActivityForResult(localIntent,
                                BusiConstant.NOTIFICATION_REQUEST_CODE)
                        } catch (e: Exception) {
                            reportCrash("跳转通知页失败", e)
                        }
                    }
                }
            } else if (requireView().findViewById<RelativeLayout>(R.id.view_notification).tag == "float") {
                try {
                    RomUtils.isOppo()
                    // The platform action for the overlay-permission screen, pointed at this app
                    // with a package: URI.
                    val intent =
                        Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                    intent.data = Uri.parse("package:" + requireContext().packageName)
                    startActivityForResult(intent, BusiConstant.NOTIFICATION_REQUEST_CODE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_close).onClickNew {
            // Closing stores the current time under pushtime, which onResume checks to keep the
            // prompt hidden for 24 hours.
            MMKV.defaultMMKV().encode("pushtime", System.currentTimeMillis())
            requireView().findViewById<RelativeLayout>(R.id.view_notification).hide()
        }
        // Opens FateMatchRecordFragment as a dialog in the child fragment manager.
        requireView().findViewById<FrameLayout>(R.id.con_fate_match).onClickNew {
            val fragment = FateMatchRecordFragment()
            fragment.show(childFragmentManager, "FateMatchRecordFragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            BusiConstant.NOTIFICATION_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
            }
        }

    }

    /**
     * Restarts status polling and uses up mNeedRefresh, then shows at most one prompt: disabled
     * notifications come first, a missing overlay permission second. Each shows only when more
     * than 86,400,000 ms (24 h) have passed since pushtime; with no stored time the default 0
     * makes the gap large enough, so the prompt can show on first run. The tag set here tells the
     * click handler in initEvents which screen to open.
     */
    override fun onResume() {
        super.onResume()
        mMessageViewModel.timerToGetStatus()
        if (mNeedRefresh) {
            mMessageViewModel.chatRoom()
            mNeedRefresh = false
        }
        if (!NotificationUtils.areNotificationsEnabled(requireContext())
            && (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("pushtime",
                0) > 1000 * 60 * 60 * 24)
        ) {
            requireView().findViewById<RelativeLayout>(R.id.view_notification).show()
            requireView().findViewById<RelativeLayout>(R.id.view_notification).tag = "notify"
            requireView().findViewById<TextView>(R.id.tv_open_notice_tips)
                .setText("打开通知，软件退后台也能收消息")
        } else if (!PermissionUtils.checkFloatPermission(requireContext())
            && (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("pushtime",
                0) > 1000 * 60 * 60 * 24)
        ) {
            requireView().findViewById<RelativeLayout>(R.id.view_notification).show()
            requireView().findViewById<RelativeLayout>(R.id.view_notification).tag = "float"
            requireView().findViewById<TextView>(R.id.tv_open_notice_tips)
                .setText("打开站外消息提醒，消息不错过")
        } else {
            requireView().findViewById<RelativeLayout>(R.id.view_notification).hide()
        }
    }

    private fun registerMessage() {
        // Processors registered for this fragment are removed before the new one is added, so
        // calling this again does not stack duplicates.
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this,
            object : MessageProcessor.ChatUpStatusClosedProcessor {
                // A ChatUpStatusClosed message shows the switch prompt and sets the chat-up status
                // to False.
                override fun process(data: ChatUpStatusClosedBean) {
                    (requireView().findViewById<LinearLayout>(R.id.ll_strike_up_switch)).show()
                    mMessageViewModel.updateChatUpStatus("False")
                }
            })
    }

    /**
     * Every subscriber below runs on the main thread, so each can write LiveData through value
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSystemMsg(refreshBean: SystemMessageRefreshBean) {
        val targetId = refreshBean.targetId
        mMessageViewModel.refreshSysMessage(targetId)
    }

    /**
     * 会话置顶
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun settingTop(istopEvent: SettingTopEvent) {
        // fromTop is set and targetId stored before the flag is posted, because the
        // conversationTopFlag observer reads targetId when the posted value arrives.
        mMessageViewModel.fromTop = true

        mConversationActionViewModel.targetId = istopEvent.tid.toString()
        mConversationActionViewModel.conversationTopFlag.postValue(istopEvent.istop)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {
        // A failed or ended login clears the list data and empties the adapter; a successful one
        // starts a fresh load.
        if (!event.result) {
            mMessageViewModel.conversationListData.value = null
            mAdapter.setNewInstance(null)
        } else {
            mMessageViewModel.queryDataFlag.value = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncSystemMessageReceive(event: SystemUnreadCountEvent) {
        getSystemUnread()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Any state other than RONG_CONNECTED sets false, which shows the error page through the
        // queryDataFlag observer.
        mMessageViewModel.queryDataFlag.value = RongCloudManager.RONG_CONNECTED == event.state
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blockChange(event: MessageBlockEvent) {
        //重新刷新屏蔽列表
        mPlayerMessageViewModel.blockListData.value = null
        // The block list was set to null, which its observer ignores, and the unread list is
        // emptied before the block list is fetched again.
        mPlayerMessageViewModel.unreadList.clear()
        mPlayerMessageViewModel.getBlockedConversationList()
    }

    /**
     * 刷新草稿
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun draftChange(event: DraftEvent) {
        mMessageViewModel.updateDraft(event.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(bean: ConversitionMessageRefreshBean) { // 立即刷新消息列表数据
        mMessageViewModel.queryDataFlag.value = true
        mMessageViewModel.getUnreadCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // Identity comparison with PayResult.PAY_SUCCESS; only a successful payment calls
        // chatRoom().
        if (result.payResult === PayResult.PAY_SUCCESS) {
            mMessageViewModel.chatRoom()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAupStrikeUpEvent(result: RefreshAupStrikeUpEvent) {
        mMessageViewModel.chatRoom()
    }

    /**
     * Deliveries made while offline are ignored and the current rows stay. A non-null list
     * replaces the rows after the header is removed and re-added, so exactly one header is
     * present; a null list, as set on logout, only updates the paging state.
     * conversationLoadAllFlag then either ends paging or completes the current page.
     */
    private val mConversationListDataChangeObserver by lazy {
        Observer<List<LocalConversation>> {

            if (!NetUtils.isNetworkConnected()) {
                return@Observer
            }

            if (it != null) {
                mVisitorView?.apply {
                    mAdapter.removeAllHeaderView()
                    mAdapter.addHeaderView(this)
                }
                mAdapter.setList(it)
            }

            if (mMessageViewModel.conversationLoadAllFlag) {
                mAdapter.loadMoreModule.loadMoreEnd(false)
                // The header is counted here, so whenever the header is present this shows success
                // rather than the empty page.
                if (mAdapter.data.size + mAdapter.headerLayoutCount > 0) {
                    requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                } else {
                    requireView().findViewById<StatePageView>(R.id.pageView)
                        .showEmpty(false, R.mipmap.icon_message_empty, "暂无消息")
                }
            } else {
                requireView().findViewById<StatePageView>(R.id.pageView).showSuccess()
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * Stores the tapped id under currentId in MMKV, then routes it. Notice senders open
     * SysMsgActivity with request code 10000. Player mode hands an OpenPrivateChatRoomEvent to
     * PlayerMessageViewModel instead of opening a screen. Otherwise the pin state is stored under
     * targetId + istop, then PrivateConversationActivity opens with the nickname and head picture,
     * each defaulting to an empty string.
     */
    private fun jumpItemFunction(lmc: LocalConversation) {
        if (lmc.conversation?.targetId != null) {
            MMKV.defaultMMKV().encode("currentId", lmc.conversation.targetId)
        }

        // 创建私信界面的时候需要把对应的targetId传过去
        when (lmc.conversation.targetId) {
            "friendNoticeSender", "systemNoticeSender", "commentNoticeSender", "praiseNoticeSender" -> {
                val intent = Intent(getActivity(), SysMsgActivity::class.java)
                intent.putExtra(IntentParamKey.SYS_MSG_ID.name, lmc.conversation.targetId)
                startActivityForResult(intent, 10000)
                return
            }
        }

        // toLong() throws for a non-numeric id in player mode; the catch passes it with the id to
        // reportCrash instead of crashing.
        try {
            if (mMessageViewModel.player) {
                mPlayerMessageViewModel.privateConversationData.value =
                    (OpenPrivateChatRoomEvent(lmc.conversation.targetId.toLong(), "", ""))
            } else {
                MMKV.defaultMMKV()
                    .encode(lmc.conversation.targetId + "istop", lmc.conversation.isTop)
                activity?.also {
                    PrivateConversationActivity.newInstance(it,
                        lmc.conversation.targetId, lmc.showUserInfo?.nickname ?: "",
                        headPic = lmc.showUserInfo?.headPic ?: "")
                }
            }
        } catch (e: Exception) {
            reportCrash("targetId异常" + lmc.conversation.targetId, e)
            e.printStackTrace()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Each new view observes again, and the observer reads the view.
        mMessageViewModel.conversationListData.removeObserver(mConversationListDataChangeObserver)
        // The greeting ticker writes to tv_matching, so it is stopped together with the view.
        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    /**
     * Hiding stops status polling. Showing restarts it, calls chatRoom(), and shows the banner
     * container again whenever godBanner holds a value, which undoes a tap on its close icon.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mMessageViewModel.stopGetStatus()
        } else {
            mMessageViewModel.timerToGetStatus()
            mMessageViewModel.chatRoom()
            if (mMessageViewModel.godBanner.value != null) {
                (requireView().findViewById<ConstraintLayout>(R.id.con_woman_god)).show()
            }
        }
    }

    private fun openWeb(touchUrl: String) {
    }
}
