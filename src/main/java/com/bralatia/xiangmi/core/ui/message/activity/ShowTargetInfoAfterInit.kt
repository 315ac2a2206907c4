/*
 * Suspending wrapper that shows the target user's information through the activity.
 */
package com.bralatia.xiangmi.core.ui.message.activity

suspend fun showTargetInfoAfterInit(activity: PrivateConversationActivity) {
    activity.showTargetUserInformation()
}
