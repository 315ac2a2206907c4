package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The message tab's header data: the visitors, the banner and the auto strike-up state. */
data class ChatRoomBean(
    val visitInfo: VisitInfo = VisitInfo(),
    val godBanner: List<AdInfoBean> = emptyList(),
    val chatUpStatus: String? = null
)

/** The visitor row: its text (with [visitTextArgs] highlighted), the latest visitor's picture, the count. */
data class VisitInfo(
    val visitText: String? = null,
    val visitTextArgs: List<String> = emptyList(),
    val blur: String = "False",
    val headPic: String = "",
    val visitCnt: Int = 0
)

/** One visitor; [blur] "True" hides who it is (the viewer is not VIP). */
data class VisitorBean(
    val userId: Long = 0,
    val headPic: String = "",
    val nickName: String = "",
    val sex: String = "",
    val age: Int = 0,
    val area: String = "",
    val onlineStatus: String = "",
    val vipType: String = "",
    val visitTime: String = "",
    val visitCount: Int = 0,
    val realPerson: Boolean = false,
    val blur: String = "False"
)

/** A page of visitors: [isPull] replaces the list, else it is appended. */
data class VisitorPage(val isPull: Boolean, val list: List<VisitorBean>, val hasMore: Boolean)

/** The new-user reward strip. */
@Parcelize
data class NewUserRewardInfo(
    val isDisplay: Boolean = false,
    val items: List<NewUserRewardItem> = emptyList(),
    val touchType: String? = null,
    val touchValue: String? = null,
    val touchText: String = ""
) : Parcelable

@Parcelize
data class NewUserRewardItem(val pic: String = "", val name: String = "", val awardValue: String = "") : Parcelable

/** The JSON of a system notice's text message. */
data class SysMsgContent(val context: SysMsgBody? = null)

data class SysMsgBody(val title: String? = null, val body: String? = null)

/** The JSON of a friend notice's text message. */
data class FriendContent(val context: FriendEntity? = null)

data class FriendEntity(val friendId: Long = 0, val friendHeadPic: String? = null, val friendNickname: String? = null, val body: String? = null)
