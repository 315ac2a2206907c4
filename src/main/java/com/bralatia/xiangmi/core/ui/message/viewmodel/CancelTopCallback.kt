/*
 * Counts the latch down on success and on error alike, so a thread waiting for the SDK's answer is
 * released either way.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import io.rong.imlib.RongIMClient

import java.util.concurrent.CountDownLatch

internal class CancelTopCallback(private val countDownLatch: CountDownLatch) : RongIMClient.ResultCallback<Boolean?>() {
    override fun onSuccess(success: Boolean?) { countDownLatch.countDown() }
    override fun onError(errorCode: RongIMClient.ErrorCode?) { countDownLatch.countDown() }
}
