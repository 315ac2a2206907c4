package com.bralatia.xiangmi.bean.beans

/** A post as the lists show it: the poster, the text, the pictures or video, and the counts. */
data class DynamicItemBean(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var sex: String = "",
    var vipType: String = "",
    var realPerson: Boolean = false,
    var attrList: List<String?> = listOf(),
    var content: String = "",
    var picList: List<DynamicPic> = listOf(),
    var videoUrl: String = "",
    var videoCover: String = "",
    var city: String = "",
    var postTime: Long = 0,
    var praiseNum: Long = 0,
    var hasPraise: Boolean = false,
    var readNum: String = "",
    var group: DynamicGroup? = null,
) {
    /** Set on the client: whether the text runs past its lines (null: not measured yet), and whether the like
     *  animation plays. */
    var hasEllipsis: Boolean? = null
    var isSvga = false
}

/** A post's picture; [realPerson] "True" marks a real-person photo. */
data class DynamicPic(var pic: String = "", var headRealPeople: String = "", var realPerson: String = "")

/** The circle a post was made in. */
data class DynamicGroup(var groupName: String = "")

/** A picture in a photo grid. */
data class PhotoBean(var url: String = "", var headRealPeople: String = "", var realPerson: String = "")
