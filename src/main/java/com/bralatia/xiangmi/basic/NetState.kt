package com.bralatia.xiangmi.basic

/** A load state posted to `BaseViewModel.loadState`; [error] is set for the two error states. */
data class NetState(val state: NetStateType, val error: ResponseError? = null)
