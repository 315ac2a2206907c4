package com.bralatia.xiangmi.core.ui.main.eldhome

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.R

/** A destination outside this part (the nearby filter), in its plainest form: a dialog that shows its name. */
class NearbyFilterDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    fun show(activity: FragmentActivity, tag: String) = show(activity.supportFragmentManager, tag)
}
