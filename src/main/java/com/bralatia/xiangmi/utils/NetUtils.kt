package com.bralatia.xiangmi.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bralatia.xiangmi.init.CommonInit

object NetUtils {

    /** Whether the device has a network that reaches the internet. */
    fun isNetworkConnected(): Boolean {
        val cm = CommonInit.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
