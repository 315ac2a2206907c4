package com.bralatia.xiangmi.helper

import com.bralatia.xiangmi.utils.SessionUtils
import java.util.Locale

object StringHelper {

    /** A count as the lists show it: as it is below 10000, else in 万 ("1.2w"). */
    fun formatNum(n: Long): String =
        if (n < 10000) n.toString()
        else String.format(Locale.US, "%.1f", n / 10000.0).removeSuffix(".0") + "w"

    /** A stored picture's address: a path without a host is read from the server. */
    fun getOssImgUrl(path: String): String = fullUrl(path)

    fun getOssVideoUrl(path: String): String = fullUrl(path)

    private fun fullUrl(path: String): String =
        if (path.isEmpty() || path.contains("://")) path
        else SessionUtils.baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}
