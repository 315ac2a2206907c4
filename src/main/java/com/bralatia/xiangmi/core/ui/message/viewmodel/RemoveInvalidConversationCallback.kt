package com.bralatia.xiangmi.core.ui.message.viewmodel

import androidx.lifecycle.viewModelScope

import io.rong.imlib.RongIMClient

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

/**
 * All removals in one batch share one counter. Whichever callback raises it to totalCount, on
 * success or error, launches the single reload.
 */
internal class RemoveInvalidConversationCallback(
    private val tempCount: Ref.IntRef,
    private val totalCount: Int,
    private val viewModel: MessageViewModel
) : RongIMClient.ResultCallback<Boolean?>() {
    override fun onSuccess(success: Boolean?) {
        tempCount.element += 1
        if (tempCount.element == totalCount) {
            viewModel.viewModelScope.launch { reloadConversationsAfterSuccess(viewModel) }
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        tempCount.element += 1
        if (tempCount.element == totalCount) {
            viewModel.viewModelScope.launch { reloadConversationsAfterError(viewModel) }
        }
    }
}
