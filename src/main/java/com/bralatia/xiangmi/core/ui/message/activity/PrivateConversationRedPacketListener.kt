/*
 * When showAttention fires, stores true under the given key and clears the adapter's red-packet
 * listener, so no further callbacks reach it.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.interfaces.MessageRedPacketListener
import com.bralatia.xiangmi.utils.SPUtils

class PrivateConversationRedPacketListener(private val key: String, private val activity: PrivateConversationActivity) : MessageRedPacketListener {
    override fun showAttention() {
        SPUtils.commitBoolean(key, true)
        activity.mAdapter.mMessageRedPacketListener = null
    }
}
