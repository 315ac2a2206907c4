/*
 * Accepts an SDK result and discards it, for calls that need a callback but not the outcome.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.RongIMClient

internal class RemoveConversationNoOpCallback : RongIMClient.ResultCallback<Boolean?>() {
    override fun onSuccess(success: Boolean?) { /* ignore result */ }
    override fun onError(errorCode: RongIMClient.ErrorCode?) { /* ignore errors */ }
}
