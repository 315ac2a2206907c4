package com.bralatia.xiangmi.core.ui.greet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.core.R

/** The hot-topics page of the quick-reply sheet: a page outside this part, in its plainest form. */
class HotReplyTxtFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }
}
