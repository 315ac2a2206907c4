/*
 * Handles an intimate-level change. It first posts the bean itself on the default EventBus. Then,
 * if the bean carries tips, it sends each tip as a simulated private message in the conversation
 * with the other user.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.IntimateBean
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.utils.SessionUtils
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus

/**
 * Processor for intimate level changes.
 *
 * Posts the change, builds the friend-level map and sends tip messages for the change.
 */
class IntimateChangeHandler : MessageProcessor.IntimateChangeProcessor {

    override fun process(data: IntimateBean) {
        EventBus.getDefault().post(data)
        val friendMap = HashMap<String, Any?>()
        // Each id that differs from the session user overwrites the same two keys, so the map ends
        // up holding the last such id.
        for (id in data.userIds) {
            if (id != SessionUtils.getUserId()) {
                friendMap["friendId"] = id
                friendMap["intimateLevel"] = data.intimateLevel
            }
        }

        val tips = data.tips
        if (tips.isNotEmpty()) {
            // If every id equals the session user id, this stays 0 and the tips go to conversation
            // "0".
            var friendId: Long = 0
            for (id in data.userIds) {
                if (id != SessionUtils.getUserId()) {
                    friendId = id
                }
            }
            // The timestamp, current time plus 1000 ms, is computed again for each tip.
            tips.forEach {
                RongCloudManager.sendSimulateMessage(
                    friendId.toString(),
                    friendId.toString(),
                    null,
                    Conversation.ConversationType.PRIVATE,
                    "Initim_Attention",
                    it,
                    false, System.currentTimeMillis() + 1000
                )
            }
        }
    }
}
