/*
 * Blocks the user through the view model only while blackStatus holds the string "False".
 */
package com.bralatia.xiangmi.core.ui.homepage

internal class BlackUserAction(private val activity: HomePageActivity) : Function0<Unit> {
    override fun invoke() {
        if (activity.mHomePageViewModel.blackStatus.value == "False") {
            activity.mHomePageViewModel.black()
        }
    }
}
