package com.bralatia.xiangmi.helper

import android.util.Log

private const val TAG = "xiangmi-crash"

/** A failure that the app survives: logged with its stack, as no crash service is part of this app. */
fun reportCrash(msg: String, t: Throwable) {
    Log.e(TAG, msg, t)
}

fun String.reportCrash() {
    Log.e(TAG, this)
}
