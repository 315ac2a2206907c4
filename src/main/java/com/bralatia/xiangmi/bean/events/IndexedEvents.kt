package com.bralatia.xiangmi.bean.events

import com.bralatia.xiangmi.constant.PayResult

// The EventBus events that CoreEventBusIndex names, with the fields their subscribers read.

class AgreeAutoProtocolServiceEvent

/** The auth code that Alipay's sign-in gave back. */
class AliAuthCodeEvent(val code: String)

/** The auth code that WeChat's sign-in gave back. */
class WeiXinCodeEvent(val code: String)

class BlackStatusResult

/** Asks the conversation lists to reload now. */
class ConversitionMessageRefreshBean

/** The draft of the conversation with [userId] changed. */
class DraftEvent(val userId: String)

class DynameTabEvent

/** The last picture viewed in the picture viewer; -1: none to apply. */
class ImagePositionEvent(val position: Int)

/** Signed in ([result] true) or out. */
class LoginEvent(val result: Boolean)

/** The list of blocked conversations changed. */
class MessageBlockEvent

class OpenVipSuccessEvent

/** The payment's outcome and the way it was paid. */
class PayResultEvent(val payResult: PayResult, val payType: String)

class PrivateFateResult

class RPVerifyResult

class RefreshAupStrikeUpEvent

class RefreshBasicEvent

class RefreshChatResult

class RefreshDynic

/** The profile was saved: the editor reloads it. */
class RefreshEditInfoEvent

class RefreshHomeListEvent

class RefreshVoiceCardEvent

/** Invalid conversations were removed from the store. */
class RemoveInvalidConversationEvent

class SendGiftErrorEvent

/** Pin ([istop] true) or unpin the conversation with user [tid]. */
class SettingTopEvent(val tid: Long, val istop: Boolean)

class ShareSuccessEvent

/** The system conversation [targetId] got news. */
class SystemMessageRefreshBean(val targetId: String)

class SystemUnreadCountEvent

/** Posted sticky: the unread count changed. */
class UnreadCountEvent
