package com.bralatia.xiangmi.bean.beans

/**
 * An ad of a banner: a picture ([resType] "pic", [resUrl]) and the in-app target that a tap opens
 * ([touchType], [touchValue]); an ad without a touchType opens nothing.
 */
data class AdInfoBean(
    var resType: String = "",
    var resUrl: String = "",
    var touchType: String? = null,
    var touchValue: String? = null
)
