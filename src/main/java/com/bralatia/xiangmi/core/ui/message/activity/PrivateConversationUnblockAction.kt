/*
 * Calls recover() on the setting view model only when blackStatus holds true; a null model or
 * value does nothing.
 */
package com.bralatia.xiangmi.core.ui.message.activity

internal class PrivateConversationUnblockAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        if (activity.mPrivateConversationSettingViewModel?.blackStatus?.value == true) {
            activity.mPrivateConversationSettingViewModel?.recover()
        }
    }
}
