package com.bralatia.xiangmi.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.R

/** The plainest form of a destination outside this part (README): the layout `act_outside_part`, showing its name. */
open class OutsidePartActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) = showName(rootView, javaClass)
}

/** A page outside this part, in its plainest form (see [OutsidePartActivity]). */
open class OutsidePartFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) = showName(rootView, javaClass)
}

/** A dialog outside this part, in its plainest form (see [OutsidePartActivity]). */
open class OutsidePartDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews() = showName(requireView(), javaClass)
}

private fun showName(view: View, screen: Class<*>) {
    view.findViewById<TextView>(R.id.tv_outside_name).text = screen.simpleName
}
