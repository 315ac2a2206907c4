/*
 * Fetches one user's profile from the social service, attaches it to the row's conversation and
 * posts the row's index to changePosition so that only that row redraws.
 */
package com.bralatia.xiangmi.core.ui.message.viewmodel

import com.bralatia.xiangmi.bean.ChatUser
import com.bralatia.xiangmi.bean.LocalConversation
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.suger.dataConvert

internal suspend fun doWithSameEvent(
    model: MessageViewModel,
    userId: Long,
    tempConversation: LocalConversation,
    index: Int,
) {
    val info = model.socialService.userInfo(FriendIdForm(userId)).dataConvert<ChatUser>()
    tempConversation.showUserInfo = info
    model.changePosition.value = index
}
