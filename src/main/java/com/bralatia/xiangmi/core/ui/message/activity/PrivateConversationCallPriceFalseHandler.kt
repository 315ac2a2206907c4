/*
 * On true, shows the call-price dialog with its first flag false for the current chat userID,
 * tagged FemaleCallFragment; false does nothing.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import com.bralatia.xiangmi.ui.fragment.CallPriceFragment

internal class PrivateConversationCallPriceFalseHandler(private val activity: PrivateConversationActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            CallPriceFragment.newInstance(false, activity.mPrivateConversationViewModel.userID, "Chat").show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
