/*
 * Shows one parsed message per row. The pick box follows the message's checked flag, and a voice
 * message shows its bar in place of the text. The head picture is the other user's for a received
 * message and the signed-in user's for a sent one. The screen sets otherUserInfo and
 * mPlayVoiceUUid and then redraws the rows. Taps on the pick box and the voice bar reach the
 * adapter's child-click listener.
 */
package com.bralatia.xiangmi.adapter

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.beans.MessageGiftBean
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage

/** A chat's messages, oldest first, each with its pick box; a voice message plays from its bar. */
class ChooseChatHisAdapter : BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.item_choose_chat_his), UpFetchModule {

    /** The other user of the chat. */
    var otherUserInfo: ChatUser? = null

    /** The [ChatParseMessage.mUUID] of the voice message playing, or "". */
    var mPlayVoiceUUid = ""

    init {
        addChildClickViewIds(R.id.iv_select, R.id.ll_voice)
    }

    override fun convert(holder: BaseViewHolder, item: ChatParseMessage) {
        val received = item.messageDirection == Message.MessageDirection.RECEIVE
        val voice = item.content as? HQVoiceMessage
        holder.getView<android.view.View>(R.id.iv_select).isSelected = item.checked
        // Only one of the voice bar and the text is visible. The text shows the string of a "Text"
        // message, "[giftName]*count" for a gift (for example "[Rose]*3"), and otherwise the type
        // in brackets. The unheard dot shows only on a received voice message that has not been
        // listened to.
        holder.setGone(R.id.ll_voice, voice == null).setGone(R.id.tv_content, voice != null)
            .setText(R.id.tv_content, when (val content = item.content) {
                is String -> if (item.msgType == "Text") content else "[${item.msgType}]"
                is MessageGiftBean -> "[${content.giftName}]*${content.count}"
                else -> "[${item.msgType}]"
            })
            .setText(R.id.tv_voice, if (item.mUUID == mPlayVoiceUUid) "播放中…" else "语音 ${voice?.duration}\"")
            .setVisible(R.id.tv_unheard, received && voice != null && !item.receivedStatus.isListened())
        ImageUtils.loadImage(holder.getView(R.id.sdv_head), if (received) otherUserInfo?.headPic else SessionUtils.getHeaderPic(), 36f, 36f)
    }
}
