package com.bralatia.xiangmi.suger

import android.util.Log

private const val TAG = "xiangmi"

/** Writes [msg] to the debug log under the app's tag. */
fun logger(msg: String) {
    Log.d(TAG, msg)
}

/** Writes [msg] to the debug log under [tag]: a String as it is, any other object by its class name. */
fun logger(tag: Any, msg: String) {
    Log.d(tag as? String ?: tag.javaClass.simpleName, msg)
}

/** A click worth counting: logged, as no analytics service is part of this app. */
fun reportClick(event: String) {
    Log.i("$TAG-click", event)
}
