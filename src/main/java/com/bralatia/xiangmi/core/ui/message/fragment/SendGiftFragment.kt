package com.bralatia.xiangmi.core.ui.message.fragment

import com.bralatia.xiangmi.base.OutsidePartFragment
import com.bralatia.xiangmi.bean.beans.UserUpLevelBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a page that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class SendGiftFragment : OutsidePartFragment() {
    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(event: UserUpLevelBean) {}
}
