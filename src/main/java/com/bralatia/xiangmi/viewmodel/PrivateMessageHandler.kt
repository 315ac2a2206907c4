package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.message.ChatParseMessage
import com.bralatia.xiangmi.manager.TopDialogManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor

/**
 * Processor for private messages.
 *
 * Shows the message dialog via [TopDialogManager].
 */
class PrivateMessageHandler : MessageProcessor.PrivateMessageProcess {

    override fun process(data: ChatParseMessage) {
        // No filtering here: every private message goes straight to the top dialog manager.
        TopDialogManager.showMessageDialog(data)
    }
}
