/*
 * Gives the host activity's view-model store, read on each call; throws unless the fragment is
 * attached.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val fragment: Fragment) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
