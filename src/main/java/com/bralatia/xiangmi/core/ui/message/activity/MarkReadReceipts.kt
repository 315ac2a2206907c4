/*
 * Updates read receipts for VIP users by walking back through at most the 20 newest adapter items,
 * and only when the given message belongs to the current conversation target. The walk stops at
 * the first item already marked READ or at the start of the list. Items the user sent are updated
 * by message id and position unless they are gifts or voice simulations, and only while the list
 * is not scrolling.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.widgets.EventRecyclerView
import io.rong.imlib.model.Message
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun markReadReceipts(activity: PrivateConversationActivity, message: Message) {

    if (!SessionUtils.isVip()) {
        return
    }
    repeat(20) {

        try {

            if (message.senderUserId == activity.mPrivateConversationSettingViewModel.targetId.toString() || message.targetId == activity.mPrivateConversationSettingViewModel.targetId.toString()) {
                // Counting from the end: with 5 items, pass 0 gives index 4 and pass 5 gives -1,
                // which ends the walk.
                val index: Int = activity.mAdapter.data.size - 1 - it
                if (index < 0) {
                    return
                }
                val item = activity.mAdapter.data[index]
                //收到的信息已读回执
                if (item.sentStatus?.name == "READ") {
                    return
                }
                //收到的信息已读回执
                if (item.sentStatus?.name != "READ"
                    && item.senderUserId == SessionUtils.getUserId().toString()
                    && item.msgType != "Gift"
                    && item.msgType != "Voice_Conmmunication_Simulate"
                ) {
                    // 上下滑动至未停止，就不计算已读回执
                    if (activity.findViewById<EventRecyclerView>(R.id.recyclerview).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        delay(50)
                        activity.mPrivateConversationViewModel.updateMessageWhenExpansionIsread(
                            item.messageId,
                            index
                        )
                    }
                }

            }

        } catch (e: CancellationException) {
            // The activity closed: the scan stops.
            throw e
        } catch (e: Exception) {
            // Other failures skip only this item, and the walk goes on to the next older one.
            return@repeat
        }

    }


}
