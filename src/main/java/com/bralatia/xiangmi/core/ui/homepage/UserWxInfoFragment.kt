package com.bralatia.xiangmi.core.ui.homepage

import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment

/** The user's WeChat info dialog: a destination outside this part, in its plainest form (a dialog that shows its name). */
class UserWxInfoFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    companion object {
        fun newInstance() = UserWxInfoFragment()
    }
}
