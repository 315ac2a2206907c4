package com.bralatia.xiangmi.base

import android.view.View
import android.os.Bundle

/** A [BaseFragment] that loads its data once, the first time it is shown ([lazyLoadData]). */
abstract class BaseLazyFragment : BaseFragment() {

    private var loaded = false

    open fun lazyLoadData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loaded = false
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A page of a ViewPager2 is resumed when it becomes current; a hidden page waits to be shown
        if (!loaded && !isHidden) {
            loaded = true
            lazyLoadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !loaded && isResumed) {
            loaded = true
            lazyLoadData()
        }
    }
}
