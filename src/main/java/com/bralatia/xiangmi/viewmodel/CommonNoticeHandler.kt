package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.message.TopPushCommonBean
import com.bralatia.xiangmi.manager.TopDialogManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor

/**
 * Processor for common notices.
 *
 * Shows the top-dialog notice if the message is not older than 120 seconds.
 */
class CommonNoticeHandler : MessageProcessor.CommonNoticeProcessor {

    override fun process(data: TopPushCommonBean) {
        // Compared in milliseconds: a notice 120001 ms old is dropped, one exactly 120000 ms old
        // is shown.
        val isMessageExpired = (System.currentTimeMillis() - data.msgTime) > 120 * 1000
        if (isMessageExpired) return

        TopDialogManager.showCommonTopDialog(data)
    }
}
