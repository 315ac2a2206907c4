package com.bralatia.xiangmi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.events.PayResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a screen that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class SysRechargeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {}
}
