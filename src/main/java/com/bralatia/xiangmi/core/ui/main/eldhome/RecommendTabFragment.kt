package com.bralatia.xiangmi.core.ui.main.eldhome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.core.R

/** A destination outside this part (a recommend page no tab of this build hosts), in its plainest form. */
class RecommendTabFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    fun scrollToTopAndRefresh() {}
}
