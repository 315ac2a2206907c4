/*
 * On any successful RongIMClient result, whatever its Boolean value, opens SysMsgActivity for the
 * systemNoticeSender id; errors do nothing.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.content.Intent

import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.core.ui.message.activity.SysMsgActivity

import io.rong.imlib.RongIMClient

class InitRecyclerViewCallback(private val fragment: MessageFragment) : RongIMClient.ResultCallback<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        fragment.startActivityForResult(Intent(fragment.activity, SysMsgActivity::class.java).apply {
            putExtra(IntentParamKey.SYS_MSG_ID.name, "systemNoticeSender")
        }, 10000)
        // This runs right after the launch call, not after SysMsgActivity returns.
        fragment.getSystemUnread()
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        
    }

}
