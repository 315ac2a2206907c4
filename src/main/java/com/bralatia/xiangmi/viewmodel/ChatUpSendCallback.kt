/*
 * A (Boolean, Message) function that handles the result of sending a message, holding the target
 * user and chat-up info it was built with. On failure it does nothing. On success it builds a
 * TopPushCommonBean from the target user's picture and id, fixed text and the "PrivateChat" type,
 * then an ExtraAttribute carrying the info user's newChatBubble.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.ExtraAttribute
import com.bralatia.xiangmi.bean.beans.SystemChatUpInfo
import com.bralatia.xiangmi.bean.beans.TargetUserObj
import com.bralatia.xiangmi.bean.message.TopPushCommonBean
import io.rong.imlib.model.Message

/**
 * 搭讪消息发送结果回调
 * 从 HuanQueViewModel.sendChatUpMessage() 中提取
 */
class ChatUpSendCallback(
    private val targetUser: TargetUserObj,
    private val info: SystemChatUpInfo
) : (Boolean, Message) -> Unit {

    override fun invoke(success: Boolean, message: Message) {
        if (success) {
            // The built notice and attribute are not used further
            TopPushCommonBean(
                targetUser.headPic,
                null,
                "\u7f18\u5206\u5339\u914d",
                "\u5df2\u4e3a\u4f60\u4e3b\u52a8\u642d\u8baa\u5bf9\u65b9",
                "PrivateChat",
                targetUser.userId.toString(),
                "\u53bb\u770b\u770b"
            )
            // The safe calls mean a null user or extraAttribute in info gives a null newChatBubble
            // instead of throwing.
            ExtraAttribute(info.user?.extraAttribute?.newChatBubble, null, null, null, false)
        }
    }
}
