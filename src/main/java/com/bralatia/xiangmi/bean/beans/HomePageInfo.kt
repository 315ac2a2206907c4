package com.bralatia.xiangmi.bean.beans

/**
 * A user's profile page: the call prices (the user's and the viewer's own), the user's details, the posts'
 * summary, tags and badges, whether the viewer may accost, and the block states ("True"/"False") both ways.
 */
data class HomePageInfo(
    var voiceFee: Int = 0,
    var videoFee: Int = 0,
    var myVoiceFee: Int = 0,
    var myVideoFee: Int = 0,
    var baseInfoVO: HomeBaseInfoVO = HomeBaseInfoVO(),
    var postVO: HomePostVO = HomePostVO(),
    var perfectInfoAwardPic: String = "",
    var hobbyTags: List<HobbyTag> = emptyList(),
    var smallPics: List<String> = emptyList(),
    var chatUp: Boolean = false,
    /** The viewer blocked the user. */
    var black: String = "False",
    /** The user blocked the viewer. */
    var targetBlack: String = "False"
)

/** The profile's details; pictures, voice and video are paths on the server. */
data class HomeBaseInfoVO(
    var userId: Long = 0,
    var nickname: String = "",
    var headPic: String = "",
    var sex: String = "",
    var age: Int = 0,
    var city: String = "",
    var distance: String? = null,
    var mySign: String = "",
    var profession: String = "",
    var education: String = "",
    var homeTownAddr: String = "",
    var liveTogether: String = "",
    var income: String = "",
    var liveStatus: String = "",
    var carStatus: String = "",
    var houseStatus: String = "",
    var ipCity: String = "",
    var realPerson: String = "False",
    var realName: String = "False",
    var introduceVoice: String? = null,
    var introduceVoiceLength: Long = 0,
    var coverInfos: List<String?>? = null,
    var videoUrl: String = "",
    var videoPic: String = "",
    var userLevel: Int = 0,
    var charmLevel: Int = 0,
    var dataInfoPerfect: Boolean = false,
    /** Empty when the user is not VIP. */
    var vipType: String = "",
    var hideLevel: Boolean = false
)

/** The latest posts' pictures and the count of all posts. */
data class HomePostVO(var lastPostPics: MutableList<String> = mutableListOf(), var totalPostNum: Int = 0)

data class HobbyTag(var tagId: Long = 0, var tagName: String = "")

/** An accost's answer: the screen that [touchType] names opens next, when it is not empty. */
data class ChatUpResult(var touchType: String = "", var touchValue: String? = null)

/** A user's follow state changed. */
data class UserInfoStatus(var userId: Long = 0, var follow: Boolean = false)
