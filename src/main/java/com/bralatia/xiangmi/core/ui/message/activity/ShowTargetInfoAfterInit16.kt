package com.bralatia.xiangmi.core.ui.message.activity

/**
 * Only forwards to showTargetUserInformation and adds no delay.
 */
suspend fun showTargetInfoAfterInit16(activity: PrivateConversationActivity) {
    activity.showTargetUserInformation()
}
