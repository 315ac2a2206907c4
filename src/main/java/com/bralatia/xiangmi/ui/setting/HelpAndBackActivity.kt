package com.bralatia.xiangmi.ui.setting

import android.app.Activity
import android.content.Intent
import com.bralatia.xiangmi.base.OutsidePartActivity
import com.bralatia.xiangmi.bean.beans.CustomerInfoVO

/** A destination outside this part, in its plainest form: a screen that shows its name. */
class HelpAndBackActivity : OutsidePartActivity() {
    companion object {
        fun newInstance(act: Activity, customer: CustomerInfoVO, customerUrl: String?) {
            act.startActivity(Intent(act, HelpAndBackActivity::class.java).putExtra("customer", customer).putExtra("customerUrl", customerUrl))
        }
    }
}
