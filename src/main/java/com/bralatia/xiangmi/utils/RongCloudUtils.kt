package com.bralatia.xiangmi.utils

import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus

object RongCloudUtils {
    /** Not connected and not on the way: the app has to connect itself. */
    fun rongCloudNeedConnectedManually(): Boolean =
        RongIMClient.getInstance().currentConnectionStatus.let { it != ConnectionStatus.CONNECTED && it != ConnectionStatus.CONNECTING }
}
