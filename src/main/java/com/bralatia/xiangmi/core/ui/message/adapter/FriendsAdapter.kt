/*
 * Binds Rong IM Message objects into friend-message rows. Only TextMessage contents are handled:
 * their text is parsed as JSON into FriendContent, whose `context` entity drives the avatar,
 * nickname and rendered description. The entity is stored as a view tag on the row root and the
 * message button, so child-click handlers registered in `init` can read it back. Rows for any
 * other message type are left untouched by `convert`.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.bean.beans.FriendContent
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.utils.MessageFormatUtils
import com.bralatia.xiangmi.utils.TimeUtils
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class FriendsAdapter : BaseQuickAdapter<Message, BaseViewHolder>(
    R.layout.item_friends_msg_list
), LoadMoreModule {

    /**
     * Both the whole row and the message button report child clicks. Handlers tell them apart by
     * view id.
     */
    init {
        addChildClickViewIds(R.id.clFriendsRootView)
        addChildClickViewIds(R.id.tvMessage)
    }

    override fun convert(holder: BaseViewHolder, info: Message) {
        val date = info.sentTime
        val msgRoot: View = holder.getView(R.id.clFriendsRootView)
        val msgBtn: View = holder.getView(R.id.tvMessage)

        val content = info.content
        if (content is TextMessage) {
            // A null text body is parsed as an empty string. If parsing yields null, the entity is
            // null and the tags below are set to null.
            val json = MessageFormatUtils.parseJsonFromTextMessage(
                FriendContent::class.java,
                content.content ?: ""
            )
            val entity = json?.context
            // The tag is written even when null, which clears an entity left by a previous bind of
            // a recycled view.
            msgRoot.setTag(R.id.msg_bean_id, entity)
            msgBtn.setTag(R.id.msg_bean_id, entity)
            // The suffix "?!300" is always appended to the URL, so with no entity the URL is only
            // that suffix.
            ImageUtils.loadImage(
                holder.getView(R.id.ivHead),
                (entity?.friendHeadPic ?: "") + "?!300",
                56f,
                56f
            )

            // The description is cleared before any image rendering, so a row without an entity
            // ends up with empty text there.
            holder.setText(R.id.tvNickname, entity?.friendNickname ?: "")
                .setText(R.id.tvDate, TimeUtils.formatMessageListTime(date))
                .setText(R.id.tvDesc, "")

            // When no entity is parsed, binding stops here, after the nickname and description
            // have been cleared.
            MessageFormatUtils.renderImage(holder.getView(R.id.tvDesc), entity ?: return)

        }

    }
}
