/*
 * Produces a new UserWxInfoFragment through its newInstance factory on each call.
 */
package com.bralatia.xiangmi.core.ui.homepage

internal object UserWxInfoFragmentFactory : () -> UserWxInfoFragment {
    override fun invoke(): UserWxInfoFragment = UserWxInfoFragment.newInstance()
}
