/*
 * Serializable holder for one constellation's display text; every field defaults to an empty
 * string, so a no-argument instance is valid.
 */
package com.bralatia.xiangmi.bean.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ConstellationInfo(
    //星座名称
    var constellationName: String = "",
    //星座图片
    var constellationPic: String = "",
    //个人星座
    var hitText: String = "",
    //速配星座
    var pairConstellation: String = "",
    //详情
    var constellationDesc: String = ""
):Serializable
