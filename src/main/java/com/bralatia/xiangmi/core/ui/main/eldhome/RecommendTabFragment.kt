package com.bralatia.xiangmi.core.ui.main.eldhome

import com.bralatia.xiangmi.base.OutsidePartFragment

/** A destination outside this part (a recommend page no tab of this build hosts), in its plainest form. */
class RecommendTabFragment : OutsidePartFragment() {
    fun scrollToTopAndRefresh() {}
}
