/*
 * After a successful IM operation, joins the chat room targetId and, only if the join succeeds,
 * has the view model post the room's newest showable message; a failed operation is only logged.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.suger.logger
import io.rong.imlib.RongIMClient

class GetFirstShowMessageCallback(
    private val targetId: Long,
    private val model: MessageViewModel
) :
    RongIMClient.OperationCallback() {
    override fun onSuccess() {
        /*然后再加入聊天室*/
        RongCloudManager.joinChatRoom(targetId.toString()
        ) {
            if(it){
                model.getMsgFromRemote(targetId)
            }
        }

    }

    override fun onError(p0: RongIMClient.ErrorCode?) {
        logger(this, "MessageViewModel 删除记录失败 p0 = $p0")
    }
}
