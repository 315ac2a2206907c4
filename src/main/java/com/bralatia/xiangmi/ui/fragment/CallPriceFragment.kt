package com.bralatia.xiangmi.ui.fragment

import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment

/** The call-price setting sheet: a destination outside this part, in its plainest form (a dialog that shows its name). */
class CallPriceFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    companion object {
        fun newInstance(mine: Boolean, userId: Long, source: String) = CallPriceFragment()
    }
}
