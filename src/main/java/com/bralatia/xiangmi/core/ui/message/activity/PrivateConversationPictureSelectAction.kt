/*
 * Action that forwards to the activity's goToPictureSelectPager each time it is invoked.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal class PrivateConversationPictureSelectAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.goToPictureSelectPager()
    }
}
