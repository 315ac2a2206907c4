/*
 * Requests level box info for the conversation target on click, but drops any click that comes
 * within 500 ms of the last accepted one.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.view.View
import com.tencent.mmkv.MMKV

class LevelBoxClickListener(private val activity: PrivateConversationActivity) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // With no stored stamp the read gives 0, so the first click passes; the boxtime stamp is
        // shared with LevelBoxButtonClickListener.
        if ((System.currentTimeMillis() - MMKV.defaultMMKV()
                .decodeLong("boxtime")) > 500
        ) {
            MMKV.defaultMMKV().encode("boxtime", System.currentTimeMillis())
            activity.mPrivateConversationViewModel.targetIdData.value
                ?.let { activity.mViewModel.getLevelBoxInfo(it.toLongOrNull()) }
        }
    }
}
