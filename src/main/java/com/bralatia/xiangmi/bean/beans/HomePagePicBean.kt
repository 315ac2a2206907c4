package com.bralatia.xiangmi.bean.beans

/** One page of the profile's banner: a cover, or the video (its still as [coverPic]). */
class HomePagePicBean(pic: String?, val video: Boolean = false, val blur: Boolean = false, val videoUrl: String? = "") {
    val coverPic: String = pic ?: ""
    var selected = false
}
