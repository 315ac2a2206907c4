/*
 * Binds LocalConversation rows, each a RongIM Conversation with optional display user info, and
 * supports load-more paging. convert fills in the picture, nickname, last text message, time and
 * unread badge. It shows the online dot from MessageViewModel's shared onlineStatus map and marks
 * pinned rows as selected.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.LocalConversation
import com.bralatia.xiangmi.core.ui.message.viewmodel.MessageViewModel
import com.bralatia.xiangmi.suger.loadImage
import com.bralatia.xiangmi.utils.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import io.rong.message.TextMessage

/** The conversation rows: the other user's picture and nickname, the last message, the time and unread count. */
class ConversationListAdapter : BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.item_conversation), LoadMoreModule {

    /** Asks the list to reload. */
    interface FreshData {
        fun fresh(pos: Int)
    }

    private var call: FreshData? = null

    /** The anchor whose row takes no long-press. */
    var curAnchorId: String = ""

    /** The blocked users' ids. */
    var blockList: List<String> = emptyList()

    init {
        // Clicks on the header picture go to the adapter's item-child click listener.
        addChildClickViewIds(R.id.sdv_header)
    }

    fun setCall(call: FreshData) {
        this.call = call
    }

    override fun convert(holder: BaseViewHolder, item: LocalConversation) {
        val conversation = item.conversation
        val user = item.showUserInfo
        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadImage(user?.headPic, 50f, 50f)
        // Without user info, the nickname falls back to the conversation's target id, and non-text
        // last messages show "[消息]".
        holder.setText(R.id.tv_nickname, user?.nickname ?: conversation.targetId)
        holder.setText(R.id.tv_content, (conversation.latestMessage as? TextMessage)?.content ?: "[消息]")
        holder.setText(R.id.tv_time, TimeUtils.formatMessageListTime(conversation.sentTime))
        val unread = conversation.unreadMessageCount
        // The badge caps at 99+: 150 unread shows "99+", 7 shows "7", and zero or less hides the
        // badge.
        holder.setText(R.id.tv_unread, if (unread > 99) "99+" else unread.toString())
        holder.setGone(R.id.tv_unread, unread <= 0)
        // The dot shows only when the map holds exactly "Online" for this target id; a missing
        // entry hides it.
        holder.setGone(R.id.view_status, MessageViewModel.onlineStatus[conversation.targetId] != "Online")
        holder.itemView.isSelected = conversation.isTop
    }

    /**
     * Payload updates rebind the whole row, ignoring the payloads.
     */
    override fun convert(holder: BaseViewHolder, item: LocalConversation, payloads: List<Any>) = convert(holder, item)
}
