/*
 * Holds one user's detail payload as a single mutable data class: tabs, ads, basic profile, VIP,
 * visit, sign-in, task, invite and customer-service data, plus several URLs, pictures and flags.
 * Every property is a constructor var with a default, so an instance can be built with no
 * arguments and filled in field by field.
 */
package com.bralatia.xiangmi.bean.beans

/**
 * Most defaults are empty strings, empty lists or fresh objects. adList, signInInfo and taskInfoVO
 * start null. customerInfoVO is nullable but starts as an object, and showInviteFriend starts as
 * the string "True". The generated copy() is shallow, so copies share the same lists and nested
 * objects.
 */
data class UserDetailInfo(var userDataTabList: MutableList<UserDataTab> = mutableListOf(),
                          var adList: MutableList<AdInfoBean>? = null,
                          var baseInfoVO: UserBasic = UserBasic(),
                          var customerUrl: String = "",
                          var shareUrl: String = "",
                          var withdrawUrl: String = "",
                          var tagList: List<UserTagBean> = emptyList(),
                          var authInfoAwardPic: String = "",
                          var showTask: Boolean = false,
                          var perfectInfoAwardPic: String = "",
                          var totalPostNum: Long = 0,
                          var vipInfo: MineVipInfo = MineVipInfo(),
                          var levelText: String = "",
                          var chargeDiscount: ChargeDiscountVO = ChargeDiscountVO(),
                          var userLookMeVO: VisitInfo = VisitInfo(),
                          var smallPics: MutableList<String> = mutableListOf(),
                          var signInInfo: SignInInfo? = null,
                          var taskInfoVO: NewUserRewardInfo? = null,
                          var inviteVO: FillInviteCodeInfo = FillInviteCodeInfo(),
                          var display: String = "",
                          var item: MYINFO = MYINFO(),
                          var showInvite: String = "",
                          var showInviteFriend: String = "True",
                          var customerInfoVO: CustomerInfoVO? = CustomerInfoVO())
