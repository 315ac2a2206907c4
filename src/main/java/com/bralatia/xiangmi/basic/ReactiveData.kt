package com.bralatia.xiangmi.basic

/** A result for an observer: its state, the value on success, the error otherwise. */
class ReactiveData<T>(val state: NetStateType, val t: T? = null, val error: ResponseError? = null) {

    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean get() = state == NetStateType.SUCCESS

    fun isSuccess(): Boolean = isSuccess

    fun requireT(): T = t ?: throw IllegalStateException("no value in state $state")
}
