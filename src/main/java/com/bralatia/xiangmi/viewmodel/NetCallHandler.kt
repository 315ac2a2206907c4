package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.manager.GlobalDialogManager
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor

/**
 * Processor for incoming calls: rings the call dialog, unless a call already rings or runs. A call that no
 * screen in front can show is turned down.
 */
class NetCallHandler : MessageProcessor.NetCallProcessor {

    override fun process(data: NetCallBean) {
        if (PhoneCallViewModel.isCallOnline()) return
        val viewModel = HuanViewModelManager.phoneCallViewModel
        viewModel.onCalled(data)
        if (!GlobalDialogManager.showCallDialog(data)) viewModel.refuseVoice()
    }
}
