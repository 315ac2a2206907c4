package com.bralatia.xiangmi.bean.beans

import java.io.Serializable

/** One data tab of the mine tab ("Visit": the visitors); [addCount] new since last seen. */
data class UserDataTab(val userDataTabType: String = "", val addCount: Int = 0)

/** The signed-in user's card: who, verification ("True"/"False"), VIP type ("" none), coins. */
data class UserBasic(
    val userId: Long = 0,
    val nickname: String = "",
    val headPic: String = "",
    val realName: String = "False",
    val realPerson: String = "False",
    val vipType: String? = null,
    val userType: String? = null,
    val anchorLevel: Int = 0,
    val beans: Long = 0
)

data class UserTagBean(val tagName: String = "")

data class MineVipInfo(val opened: Boolean = false, val detail: String = "")

class ChargeDiscountVO

/** The timed invite-code entry: the ms left to enter an inviter's code (0: none). */
data class FillInviteCodeInfo(val remainTime: Long = 0)

class MYINFO

/** The customer service the help page opens. */
data class CustomerInfoVO(val customerUrl: String = "") : Serializable

/** The seven-day sign-in: the streak [daysNum], today's slot [nowDayIndex] (1-based), whether to pop the dialog. */
data class SignInInfo(
    val daysNum: Int = 0,
    var nowDaySigned: Boolean = false,
    val nowDayIndex: Int = 1,
    var signDetailList: MutableList<SignDetailItem> = mutableListOf(),
    val showPopup: Boolean = false
) : Serializable

/** One day of the sign-in grid: its coins and its picture. */
data class SignDetailItem(val dayIndex: Int = 0, val count: Int = 0, var hasSigned: Boolean = false, var pic: String = "") :
    Serializable

/** A sign-in's answer: the grid slot signed ("1".."7"), the streak now and the coins given. */
data class SignResult(val index: String = "", val daysNum: Int = 0, val beans: Int = 0)

/** The goddess dialog's head: the exposure state and the tasks that raise it. */
data class GoddessHomeInfo(
    val exposureTitle: String = "",
    val exposureText: String = "",
    val exposureType: String = "",
    val onlineTask: List<OnlineTask> = emptyList(),
    val socialTask: List<SocialTask> = emptyList()
)

data class OnlineTask(val exposureTime: String = "", val taskDesc: String = "", val taskStatus: String = "")

data class SocialTask(val exposureTime: String = "", val taskDesc: String = "", val taskStatus: String = "")

/** The goddess dialog's sign-in ("Singed", "CanSign") with its seven days, and today's income steps. */
data class GoddessSignData(
    var signStatus: String = "",
    val signInfos: List<SignDay> = emptyList(),
    val profitInfos: List<ProfitInfos> = emptyList(),
    val totalProfit: String = ""
)

data class SignDay(val money: String = "", var status: String = "")

data class ProfitInfos(val award: String = "", val profit: String = "", val status: String = "")

/** The outcome of binding an invite code: 200, or the server's code and message. */
data class InviteBindResult(val code: Int, val message: String?)
