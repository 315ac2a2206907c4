package com.bralatia.xiangmi.base

import android.util.Log

/** The log of one screen, tagged with its class name. */
class Logger(private val tag: String) {
    fun info(msg: String) {
        Log.i(tag, msg)
    }
}
