package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.CommonToast
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.utils.ToastUtils

/**
 * Processor for common toast messages.
 *
 * Shows a simple toast with [CommonToast.content].
 */
class CommonToastHandler : MessageProcessor.CommonToastMsgProcessor {

    override fun process(data: CommonToast) {
        // Shown for every toast message, with content passed as received.
        ToastUtils.show(data.content)
    }
}
