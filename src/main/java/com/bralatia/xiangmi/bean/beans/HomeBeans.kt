package com.bralatia.xiangmi.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A tab of the home tab: the code its users are asked by, and its title. */
data class PagerTab(val typeCode: String = "", val typeName: String = "")

/** A category entry of the home tab: its name and icon, and the target it opens. */
data class HomeFeatureBean(val name: String = "", val pic: String = "", val touchType: String = "", val touchValue: String? = null)

/** What the home tab shows for the signed-in user; [videoMatch] ("True"/"False"): video match is open. */
class HomeInfo(val featuresList: MutableList<HomeFeatureBean> = mutableListOf(), var videoMatch: String = "")

/** The home tab's extras: the reward for completing the profile, and whether to prompt accosting. */
class HomeExtDataInfo(val perfectInfoAwardValue: String = "", val popChatUp: Boolean = false, val chatUpCount: Int = 0)

/** A user in the home lists and in the one-key strike-up; [selected]: to be greeted. */
@Parcelize
data class NearbyUserVo(
    val userId: Long = 0,
    val nickname: String = "",
    val headPic: String = "",
    val nickColor: String? = null,
    var selected: Boolean = true
) : Parcelable
