package com.bralatia.xiangmi.agora.effects.utils

import android.util.Log

/** The video effects' debug log. */
object LogUtils {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
