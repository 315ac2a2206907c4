package com.bralatia.xiangmi.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.bralatia.xiangmi.init.CommonInit

/** Toasts from any thread: they are shown on the main thread. */
object ToastUtils {

    private val main = Handler(Looper.getMainLooper())

    fun show(msg: String?) = toast(msg ?: "", Toast.LENGTH_SHORT)

    fun show(@StringRes resId: Int) = show(CommonInit.getInstance().context.getString(resId))

    /** A toast that stays longer: the outcome of something the user submitted. */
    fun showLong(msg: String) = toast(msg, Toast.LENGTH_LONG)

    private fun toast(msg: String, duration: Int) {
        if (msg.isEmpty()) return
        val action = Runnable { Toast.makeText(CommonInit.getInstance().context, msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else main.post(action)
    }
}
