/*
 * Tracks completion of a batch of conversation removals. Every callback in the batch shares one
 * counter, and whichever callback brings it to totalCount launches the delayed reload in
 * viewModelScope.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope

import io.rong.imlib.RongIMClient

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.launch

internal class RemoveInvalidConversationCallback(
    private val tempCount: AtomicInteger,
    private val totalCount: Int,
    private val viewModel: MessageViewModel
) : RongIMClient.ResultCallback<Boolean?>() {
    override fun onSuccess(success: Boolean?) {
        tempCount.incrementAndGet()
        if (tempCount.get() == totalCount) {
            viewModel.viewModelScope.launch { reloadConversationsAfterSuccess(viewModel) }
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        // Failures count as completions too, so the reload still happens when some removals fail.
        tempCount.incrementAndGet()
        if (tempCount.get() == totalCount) {
            viewModel.viewModelScope.launch { reloadConversationsAfterError(viewModel) }
        }
    }
}
