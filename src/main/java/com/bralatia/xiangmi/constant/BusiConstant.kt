package com.bralatia.xiangmi.constant

object BusiConstant {
    /** The request code of the notification (or overlay) settings screen. */
    const val NOTIFICATION_REQUEST_CODE = 10010
}

/** The kinds of banner resource. */
object BannerResType {
    const val pic = "pic"
}
