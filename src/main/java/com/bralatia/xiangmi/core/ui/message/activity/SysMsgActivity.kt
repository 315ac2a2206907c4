/*
 * Shows the message history of one RongIM private conversation, whose target id comes from the
 * SYS_MSG_ID extra, and clears that conversation's unread status. initViews picks the title and
 * adapter from the id and fetches up to 50 stored messages into the list. It then asks RongIM to
 * clear the unread flag, and on success posts a SystemMessageRefreshBean carrying the sender id on
 * the default EventBus. Both RongIM calls are asynchronous and independent of each other, and
 * their errors are ignored.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.beans.SysMsgContent
import com.bralatia.xiangmi.bean.events.SystemMessageRefreshBean
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.adapter.FriendsAdapter
import com.bralatia.xiangmi.helper.MixedHelper
import com.bralatia.xiangmi.utils.MessageFormatUtils
import com.bralatia.xiangmi.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus

/** The notices of one notice sender (extra SYS_MSG_ID), newest first; opening it marks them read. */
class SysMsgActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_sys_msg

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra still yields a string id, which is passed on to both RongIM calls.
        val senderId = intent.getStringExtra(IntentParamKey.SYS_MSG_ID.name) ?: ""
        findViewById<TextView>(R.id.tv_title).text = if (senderId == "friendNoticeSender") "好友通知" else "系统通知"
        // Only the exact id "friendNoticeSender" selects FriendsAdapter and the friend title;
        // every other id gets NoticeAdapter and the system title.
        val adapter = if (senderId == "friendNoticeSender") FriendsAdapter() else NoticeAdapter()
        adapter.setEmptyView(MixedHelper.getEmptyView(this, "暂无新消息"))
        findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val type = Conversation.ConversationType.PRIVATE
        // An oldest-message id of -1 asks RongIM for the latest messages, here at most 50. The
        // list from onSuccess goes straight to setList, even when it is null.
        RongIMClient.getInstance().getHistoryMessages(type, senderId, -1, 50, object : RongIMClient.ResultCallback<List<Message>>() {
            override fun onSuccess(list: List<Message>?) = adapter.setList(list)
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, senderId, object : RongIMClient.ResultCallback<Boolean>() {
            override fun onSuccess(result: Boolean?) = EventBus.getDefault().post(SystemMessageRefreshBean(senderId))
            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
    }

    /** A system notice: its title, body and time. */
    private class NoticeAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.item_sys_msg) {
        override fun convert(holder: BaseViewHolder, item: Message) {
            // Non-text messages and text that does not parse fall back to the title "系统通知", with
            // the raw text (empty for non-text content) as the body.
            val text = (item.content as? TextMessage)?.content ?: ""
            val notice = MessageFormatUtils.parseJsonFromTextMessage(SysMsgContent::class.java, text)?.context
            holder.setText(R.id.tv_title, notice?.title ?: "系统通知")
                .setText(R.id.tv_content, notice?.body ?: text)
                .setText(R.id.tv_time, TimeUtils.formatMessageListTime(item.sentTime))
        }
    }
}
