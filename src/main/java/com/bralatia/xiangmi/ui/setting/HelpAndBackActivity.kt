package com.bralatia.xiangmi.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.beans.CustomerInfoVO

/** A destination outside this part, in its plainest form: a screen that shows its name. */
class HelpAndBackActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    companion object {
        fun newInstance(act: Activity, customer: CustomerInfoVO, customerUrl: String?) {
            act.startActivity(Intent(act, HelpAndBackActivity::class.java).putExtra("customer", customer).putExtra("customerUrl", customerUrl))
        }
    }
}
