/*
 * When run as an action, forwards to the view model's recover call.
 */
package com.bralatia.xiangmi.core.ui.homepage

internal class RecoverAction(private val activity: HomePageActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mHomePageViewModel.recover()
    }
}
