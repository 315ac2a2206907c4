/*
 * Calls black() on the setting view model only when blackStatus holds false; a null model or value
 * does nothing.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal class PrivateConversationBlockAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        if (activity.mPrivateConversationSettingViewModel?.blackStatus?.value == false) {
            activity.mPrivateConversationSettingViewModel?.black()
        }
    }
}
