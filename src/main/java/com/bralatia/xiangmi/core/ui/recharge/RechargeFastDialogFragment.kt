package com.bralatia.xiangmi.core.ui.recharge

import android.widget.TextView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.events.PayResultEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A destination outside this part, in its plainest form: a dialog that shows its name. Its subscribers are the
 * ones CoreEventBusIndex names; nothing here has anything to update on them.
 */
class RechargeFastDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.act_outside_part

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_outside_name).text = javaClass.simpleName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(event: PayResultEvent) {}
}
