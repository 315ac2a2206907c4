/*
 * On true, shows the call-price dialog with its first flag true for the current chat userID,
 * tagged FemaleCallFragment; false does nothing.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.ui.fragment.CallPriceFragment

internal class PrivateConversationCallPriceTrueHandler(private val activity: PrivateConversationActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            CallPriceFragment.newInstance(true, activity.mPrivateConversationViewModel.userID, "Chat")
                .show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
