package com.bralatia.xiangmi.constant

import com.bralatia.xiangmi.utils.SessionUtils

/** Web pages of the app's server. */
object WebUrlConstant {
    /** How the red-packet flow works. */
    val RED_PACKET_FLOW get() = SessionUtils.baseUrl + "h5/redPacketFlow"
}
