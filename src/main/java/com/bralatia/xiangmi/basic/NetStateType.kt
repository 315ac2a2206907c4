package com.bralatia.xiangmi.basic

/** The state of a request as a screen shows it. */
enum class NetStateType {
    LOADING, SUCCESS, ERROR, NETWORK_ERROR
}
