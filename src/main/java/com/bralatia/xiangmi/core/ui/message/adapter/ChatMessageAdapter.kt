package com.bralatia.xiangmi.core.ui.message.adapter

import android.view.Gravity
import android.widget.LinearLayout
import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.interfaces.MessageRedPacketListener
import com.bralatia.xiangmi.utils.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.rong.imlib.model.Message
import org.json.JSONObject

/** The chat's messages, oldest first: mine on the right with their state, the other user's on the left. */
class ChatMessageAdapter : BaseQuickAdapter<ChatParseMessage, BaseViewHolder>(R.layout.recycler_item_chat_message),
    UpFetchModule {

    /** Told once the red-packet explanation shows; null once it has. */
    var mMessageRedPacketListener: MessageRedPacketListener? = null

    init {
        addChildClickViewIds(R.id.tv_status)
    }

    override fun convert(holder: BaseViewHolder, item: ChatParseMessage) {
        val mine = item.messageDirection == Message.MessageDirection.SEND
        (holder.itemView as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
        // Other types are JSON: a picture's "imageUri" or a tip's "content".
        val json = if (item.msgType == "Text") null else runCatching { JSONObject(item.content as String) }.getOrNull()
        val pic = json?.optString("imageUri")?.takeIf { it.isNotEmpty() }
        holder.setText(R.id.tv_content, if (json == null) item.content as? String else json.optString("content"))
            .setGone(R.id.tv_content, pic != null)
            .setGone(R.id.sdv_pic, pic == null)
            .setGone(R.id.tv_status, !mine)
            .setText(R.id.tv_status, when (item.sentStatus) {
                Message.SentStatus.SENDING -> R.string.chat_sending
                Message.SentStatus.FAILED -> R.string.chat_failed
                Message.SentStatus.READ -> R.string.chat_read
                else -> R.string.chat_sent
            })
        pic?.let { ImageUtils.loadImage(holder.getView(R.id.sdv_pic), it, 120f, 120f) }
    }

    companion object {
        /** The type of a picture message: {"imageUri": url}. */
        const val IMAGE = "RC:ImgMsg"
    }
}
