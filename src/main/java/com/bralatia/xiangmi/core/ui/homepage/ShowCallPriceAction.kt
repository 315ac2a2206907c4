/*
 * A Boolean callback for the profile page: with true it shows CallPriceFragment for the page view
 * model's target user, with the Home source, under the FemaleCallFragment tag.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.ui.fragment.CallPriceFragment

internal class ShowCallPriceAction(private val activity: HomePageActivity) : Function1<Boolean, Unit> {
    /**
     * Only a true status opens the price dialog; false does nothing.
     */
    override fun invoke(status: Boolean) {
        if (status) {
           val callPriceFragment = CallPriceFragment.newInstance(
                true,
                activity.mHomePageViewModel.targetUserId,
                "Home"
            )

            callPriceFragment.show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
