/*
 * Waits a fixed 2000 ms, then sends the simulated private-attention message addressed to
 * data.friendId.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.TplBean
import kotlinx.coroutines.delay

internal suspend fun HuanQueViewModel.sendPrivateAttentionAfterDelay(
    data: TplBean
) {
    delay(2000)
    sendPrivateAttentionSimulateMessage(
        data.friendId,
        data
    )
}
