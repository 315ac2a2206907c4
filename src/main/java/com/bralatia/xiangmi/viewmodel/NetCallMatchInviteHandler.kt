package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.NetCallMatchInviteBean
import com.bralatia.xiangmi.manager.TopDialogManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.tencent.mmkv.MMKV

/**
 * Processor for call-match invites.
 *
 * Shows the call-match dialog when no calls are in progress
 * and notifications are enabled.
 */
class NetCallMatchInviteHandler : MessageProcessor.NetCallMatchInviteProcessor {

    override fun process(data: NetCallMatchInviteBean) {
        // INNER_NOTIFY_MESSAGE defaults to true, so the dialog shows unless it was stored as false
        // and no call is online.
        if (!PhoneCallViewModel.isCallOnline() &&
            !AnonymousVoiceViewModel.isAnonymousOnline() &&
            MMKV.defaultMMKV().decodeBool("INNER_NOTIFY_MESSAGE", true)
        ) {
            TopDialogManager.showCallMatchDialog(data, "Match")
        }
    }
}
