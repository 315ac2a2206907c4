package com.bralatia.xiangmi.suger

import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.CancellationException

/** The answer's data, or a [ResponseError] with the server's code and message. */
fun <T> RootData<T>.dataConvert(): T {
    if (code != 0) throw ResponseError(code, msg)
    @Suppress("UNCHECKED_CAST")
    return data ?: Unit as T
}

/** A failure as a result for an observer: a business error, or a network error. */
fun <T> Throwable.convertError(): ReactiveData<T> = when (this) {
    is ResponseError -> ReactiveData(if (busiCode == ResponseError.NETWORK_ERROR) NetStateType.NETWORK_ERROR else NetStateType.ERROR, error = this)
    else -> ReactiveData(NetStateType.NETWORK_ERROR, error = ResponseError(ResponseError.NETWORK_ERROR, NETWORK_MESSAGE))
}

private const val NETWORK_MESSAGE = "网络异常，请稍后重试"

/**
 * Runs [block]; a failure shows its message and goes to [error]; [complete] runs last in every case. With
 * [isShowLoading] the current screen shows its waiting dialog meanwhile; with [loadSir] the states go to
 * [BaseViewModel.loadState].
 */
suspend fun BaseViewModel.request(
    block: suspend () -> Unit,
    error: suspend (Throwable) -> Unit = {},
    complete: suspend () -> Unit = {},
    isShowLoading: Boolean = false,
    loadSir: Boolean = false
) {
    if (loadSir) loadState.value = NetState(NetStateType.LOADING)
    if (isShowLoading) showWaiting(true)
    try {
        block()
        if (loadSir) loadState.value = NetState(NetStateType.SUCCESS)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        logger("request failed: $e")
        val result = e.convertError<Any>()
        result.error?.busiMessage?.takeIf { it.isNotEmpty() }?.let { ToastUtils.show(it) }
        if (loadSir) loadState.value = NetState(result.state, result.error)
        error(e)
    } finally {
        if (isShowLoading) showWaiting(false)
        complete()
    }
}

/** [request] with its block alone, written as a trailing lambda. */
suspend fun BaseViewModel.request(block: suspend () -> Unit) = request(block, {})

private fun showWaiting(show: Boolean) {
    val activity = CommonInit.getInstance().currentActivity as? BaseActivity ?: return
    if (show) activity.showWaiting() else activity.hideWaiting()
}
