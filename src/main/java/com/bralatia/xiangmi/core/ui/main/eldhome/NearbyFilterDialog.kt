package com.bralatia.xiangmi.core.ui.main.eldhome

import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.base.OutsidePartDialog

/** A destination outside this part (the nearby filter), in its plainest form: a dialog that shows its name. */
class NearbyFilterDialog : OutsidePartDialog() {
    fun show(activity: FragmentActivity, tag: String) = show(activity.supportFragmentManager, tag)
}
