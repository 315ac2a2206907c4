package com.bralatia.xiangmi.bean.beans

/** The "my dating" permissions: "" (not applied), "Wait", "Pass" or "Reject"; and the user's verifications. */
class UserAuthInfo(
    var videoMatchStatus: String = "",
    var videoChatStatus: String = "",
    var canQuickVoice: Boolean = false,
    var headRealPeople: Boolean = false,
    var realName: Boolean = false
)

/** A blocked user. */
class BlackUserBean(var friendId: Long = 0, var nickname: String = "", var headPic: String = "")

/** A page of the blacklist; [isPull] (set by the client) replaces the list, else it is appended. */
class BlackRootData(var isPull: Boolean = false, var list: MutableList<BlackUserBean> = mutableListOf(), var hasMore: Boolean = false)

/** One message given as report evidence; [userType] "True" for the reporter's own. */
class ReportMessageInfo(
    val userId: Long,
    val nickname: String,
    val headPic: String,
    val userType: String,
    val sendTime: String,
    val fileType: String,
    val content: String
)

/** The content of a gift message. */
class MessageGiftBean(var giftName: String = "", var count: Int = 0)

/** A meme picture message: its thumbnails. */
class SingleInternetMeme(var thumb: MemeThumb = MemeThumb())

class MemeThumb(var webp: String = "", var gif: String = "")

/** The newest version of the app on the server. */
class AppVersionInfo(var versionCode: Long = 0, var versionName: String = "")
