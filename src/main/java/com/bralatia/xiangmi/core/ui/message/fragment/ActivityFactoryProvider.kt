/*
 * Gives the fragment's host activity's default view-model factory, read anew on each call.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val fragment: Fragment) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws unless the fragment is attached to an activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
