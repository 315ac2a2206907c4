package com.bralatia.xiangmi.bean.beans

/** A quick reply; the user's own have [replyId] > 0, the offered ones 0. */
class QuickReplyBean(var replyId: Long = 0, var content: String = "")

/** A greeting picture and its review state ("Pass" once approved). */
class GreetPicBean(var picId: Long = 0, var url: String = "", var status: String = "")

class GreetPicList(var list: List<GreetPicBean> = emptyList())

/** One privilege of an intimacy level: "Finish" reached, "DoComplete" the next to reach, else locked. */
class SingleIntimatePrivilege(var status: String = "", var title: String = "", var needExp: Int = 0, var detailPic: String = "")

/** The box of the current intimacy level with a user: [canReceive] while not taken yet. */
class LevelBoxBean(var intimateBoxLevel: Int = 0, var canReceive: Boolean = false, var boxTitle: String = "", var boxMsg: String = "")

/** A chat prop; the chat shows none of its fields. */
class PrivateProp

/** A chat background: [bgType] "Img", "Animation" or none, and its [url]. */
class ChatBg(var bgType: String = "", var url: String = "")

/** A contact row: the user, the intimacy ([num], its [changeNum]) and the family voice room it is in. */
class SocialUserInfo(
    var headPic: String = "", var nickname: String = "", var onlineStatus: String = "", var intimateLevel: Int = 0,
    var vipType: String = "", var num: Long = 0, var changeNum: Int = 0, var mySign: String = "",
    var hasInvite: Boolean = false, var action: SocialAction = SocialAction()
)

class SocialAction(var familyId: Long = 0, var themeColor: String = "")

/** A prize of an egg draw. */
class AwardGood(var pic: String = "", var prizeName: String = "", var count: Int = 0, var totalBeans: Long = 0)
