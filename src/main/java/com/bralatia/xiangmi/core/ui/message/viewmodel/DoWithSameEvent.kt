package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.LocalConversation
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.suger.dataConvert
import kotlin.jvm.internal.Ref

internal suspend fun doWithSameEvent(
    model: MessageViewModel,
    userId: Long,
    tempConversation: Ref.ObjectRef<LocalConversation>,
    index: Ref.IntRef,
) {
    val info = model.socialService.userInfo(FriendIdForm(userId)).dataConvert<ChatUser>()
    tempConversation.element?.showUserInfo = info
    model.changePosition.value = index.element
}
