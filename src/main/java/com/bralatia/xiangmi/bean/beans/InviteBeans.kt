package com.bralatia.xiangmi.bean.beans

/** The user's invite code and the shares of invited friends' recharges and income that the user gets. */
data class InviteBasic(val inviteCode: String = "", val rcPresentRate: String = "", val icPresentRate: String = "")

/**
 * A row of the invite centre: a friend (or, in the ranking, an inviter) with the one text its list shows: the
 * award [cashStr], the [inviteTime], or the total earned [cashMsg].
 */
data class InviteItemBean(
    val friendId: Long = 0,
    val friendHeadPic: String = "",
    val friendNickname: String = "",
    val cashStr: String = "",
    val inviteTime: String = "",
    val cashMsg: String = ""
)

/** The heads of the invite lists: awards today and in all (yuan), friends invited today and in all. */
data class InviteExtData(
    val todayCash: String = "",
    val totalCash: String = "",
    val todayFriends: String = "",
    val totalFriends: String = ""
)

/** A page of an invite list; [hasMore] is "True" while more pages follow. */
data class InvitePage(
    val list: List<InviteItemBean> = emptyList(),
    val hasMore: String? = null,
    val extData: InviteExtData = InviteExtData()
)
