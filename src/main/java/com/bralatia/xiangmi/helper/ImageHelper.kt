package com.bralatia.xiangmi.helper

import androidx.annotation.DrawableRes
import com.bralatia.xiangmi.R

object ImageHelper {

    /** The badge of a VIP type; the server's types all share one badge here. */
    @DrawableRes
    fun getVipTypeImg(vipType: String): Int = R.drawable.ic_vip_badge
}
