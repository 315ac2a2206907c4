package com.bralatia.xiangmi.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.bean.events.DynameTabEvent
import com.bralatia.xiangmi.bean.events.LoginEvent
import com.bralatia.xiangmi.bean.events.RefreshDynic
import com.bralatia.xiangmi.bean.events.ShareSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a page that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class DynamicTabFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rootView.findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event: RefreshDynic) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(event: ShareSuccessEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshCode(event: DynameTabEvent) {}
}
