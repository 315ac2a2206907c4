package com.bralatia.xiangmi.core.ui.main.dynamic_square

import com.bralatia.xiangmi.base.OutsidePartFragment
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
class DynamicTabFragment : OutsidePartFragment() {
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
