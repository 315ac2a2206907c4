/*
 * Waits one second, then requests the level box for the conversation target, passing null when the
 * target id is missing or not numeric.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import kotlinx.coroutines.delay

suspend fun fetchLevelBoxAfterDelay(activity: PrivateConversationActivity) {
    delay(1000)
    activity.fastReplyViewModel.getLevelBox((activity.mPrivateConversationViewModel.targetIdData.value)?.toLongOrNull())
}
