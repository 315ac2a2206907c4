/*
 * Sends the chat-up message after a random pause of 0 up to just under 2000 ms.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.SystemChatUpInfo
import kotlin.random.Random
import kotlinx.coroutines.delay

internal suspend fun HuanQueViewModel.sendChatUpAfterRandomDelay(data: SystemChatUpInfo) {
    delay(Random.nextLong(0, 2000))
    sendChatUpMessage(data)
}
