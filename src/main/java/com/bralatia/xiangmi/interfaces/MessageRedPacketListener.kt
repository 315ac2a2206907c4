package com.bralatia.xiangmi.interfaces

/** Told when the chat shows the red-packet explanation. */
interface MessageRedPacketListener {
    fun showAttention()
}
