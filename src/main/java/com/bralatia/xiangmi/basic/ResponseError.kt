package com.bralatia.xiangmi.basic

/** A call that the server answered with a business error: its code and its message. */
class ResponseError(val busiCode: Int, val busiMessage: String?) : Throwable(busiMessage) {
    companion object {
        /** The code of an error that never reached the server. */
        const val NETWORK_ERROR = -1
    }
}
