/*
 * Ignores its Boolean argument; unless the record's redPacketCome is true, clears conversation
 * sId's unread state through setRedMsgRead.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.beans.FateMatchBean

private class RedPacketReadAction(
    private val data:FateMatchBean,
    private val model: MessageViewModel,
    private val sId: String
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (data.redPacketCome != true) {
            model.setRedMsgRead(sId)
        }
    }
}
