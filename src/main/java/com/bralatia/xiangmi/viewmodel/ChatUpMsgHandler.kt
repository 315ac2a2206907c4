package com.bralatia.xiangmi.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangmi.base.dialog.PredestinationDialog
import com.bralatia.xiangmi.bean.beans.ChatUpMsgBean
import com.bralatia.xiangmi.bean.events.DismissDialog
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.utils.SPUtils
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

/**
 * Processor for chat-up messages.
 *
 * Shows the pre-destination dialog when the young mode password is unset, no call is online,
 * no chat is current and no phone invite is pending.
 */
class ChatUpMsgHandler : MessageProcessor.ChatUpMsgProcessor {

    override fun process(data: ChatUpMsgBean) {
        // Any non-empty young mode password suppresses the dialog, whatever the other conditions.
        if (SPUtils.getString(
                "YoungPsd",
                ""
            ).length > 0
        ) return

        // With no screen up (or one of another kind) there is nothing to show it on.
        val activity = CommonInit.instance.currentActivity as? AppCompatActivity ?: return
        // All four must hold: no phone call, no anonymous voice session, an empty currentId and no
        // pending phone invite.
        if (!PhoneCallViewModel.isCallOnline() &&
            !AnonymousVoiceViewModel.isAnonymousOnline() &&
            MMKV.defaultMMKV().decodeString("currentId", "") == "" &&
            MMKV.defaultMMKV().decodeBool("isPhoneInvite", false) != true
        ) {
            // DismissDialog is posted before the new dialog is shown.
            EventBus.getDefault().post(DismissDialog())
            PredestinationDialog.newInstance(data)
                .show(activity.supportFragmentManager, "mPredestinationDialog")
        }
    }
}
