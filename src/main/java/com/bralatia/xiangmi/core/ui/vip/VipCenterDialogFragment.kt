package com.bralatia.xiangmi.core.ui.vip

import com.bralatia.xiangmi.base.OutsidePartDialog
import com.bralatia.xiangmi.bean.events.AgreeAutoProtocolServiceEvent
import com.bralatia.xiangmi.bean.events.OpenVipSuccessEvent
import com.bralatia.xiangmi.bean.events.PayResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a dialog that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class VipCenterDialogFragment : OutsidePartDialog() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenVipSuccessEvent(event: OpenVipSuccessEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreeAutoProtocolServiceEvent(event: AgreeAutoProtocolServiceEvent) {}
}
