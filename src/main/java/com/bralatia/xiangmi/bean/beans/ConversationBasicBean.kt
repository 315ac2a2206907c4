package com.bralatia.xiangmi.bean.beans

import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.TplBean

/**
 * 聊天页面基本信息
 */
class ConversationBasicBean(
    //跟自己聊天的用户信息
    var user: ChatUser = ChatUser(),
    var friendUser: ChatUser = ChatUser(),
    var intimate: IntimateBean = IntimateBean(),
    var withdrawUrl: String = "",
    var meetStatus: String = "",

    var beans: Long = 0,
    var msgFee: Long = 0,
    var voiceFee: Int = 0,
    var videoFee: Int = 0,
    var myVoiceFee: Int = 0,
    var myVideoFee: Int = 0,

    var answer: Boolean = false,
    var propList: List<PrivateProp> = mutableListOf(),
    var chatTicketCnt: Int = 0,
    var redPacketTtl: FateMatchBean? = null,
    var maxRedPacketTtl: Long = 0,

    var tipsInfo: ArrayList<TplBean>? = null,
    var bagChange: Boolean = false,

    var adList: List<AdInfoBean> = mutableListOf(),
    var canQuickVoice: Boolean = false,

    var canUseSystemReply: Boolean = false,
    var showSystemReply: Boolean = false,
    var quickReplyTextList: List<QuickReplyBean> = mutableListOf(),
    var cp: String = "",
    var freeTime: Boolean = false,
    var chatBg: ChatBg = ChatBg(),
    var postInfo: DynamicItemBean? = null,
    var openChatSearch: String = "",
    var marriageIndex: String = "",
    var marriageScore: String = "",
    var openVideoAward: String = "",
    var toastMsg: String = "",
    var intimateBoxLevel: String = "",
    var intimateRate: String = "",
    var canReceive: Boolean = false,
    var boxMsg: String = "",
    var boxTitle: String = "",
) {
}
