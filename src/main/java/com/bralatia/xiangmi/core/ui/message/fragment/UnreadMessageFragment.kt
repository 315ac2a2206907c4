package com.bralatia.xiangmi.core.ui.message.fragment

import com.bralatia.xiangmi.base.OutsidePartFragment
import com.bralatia.xiangmi.bean.events.ConversitionMessageRefreshBean
import com.bralatia.xiangmi.bean.events.DraftEvent
import com.bralatia.xiangmi.bean.events.MessageBlockEvent
import com.bralatia.xiangmi.bean.events.PayResultEvent
import com.bralatia.xiangmi.bean.events.RefreshAupStrikeUpEvent
import com.bralatia.xiangmi.bean.events.RongConnectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a page that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class UnreadMessageFragment : OutsidePartFragment() {
    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blockChange(event: MessageBlockEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun draftChange(event: DraftEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(event: ConversitionMessageRefreshBean) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAupStrikeUpEvent(event: RefreshAupStrikeUpEvent) {}
}
