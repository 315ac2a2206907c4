package com.bralatia.xiangmi.core.ui.recharge

import com.bralatia.xiangmi.base.OutsidePartDialog
import com.bralatia.xiangmi.bean.events.PayResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a dialog that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class RechargeFastDialogFragment : OutsidePartDialog() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {}
}
