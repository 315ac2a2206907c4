/*
 * Picks one message from a batch through the view model's getCanShowMsgFormList2 and broadcasts it
 * on the default EventBus, wrapped in a ChatRoomMessageBean.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.events.ChatRoomMessageBean
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus

private fun handleRemoteMessages(model: MessageViewModel, messages: MutableList<Message>?){
    // A null or empty batch posts nothing.
    if (!messages.isNullOrEmpty()){
        val message = model.getCanShowMsgFormList2(messages)
        /*最新消息*/
        if (message != null) {
            EventBus.getDefault().post(
                ChatRoomMessageBean(
                message,
                true
            ))
        }
    }
}
