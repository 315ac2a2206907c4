/*
 * Fetches intimacy info for a target user, converts it to PrivateIntimateInfo and publishes it to
 * privateIntimateInfoData.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.PrivateIntimateInfo
import com.bralatia.xiangmi.bean.forms.FriendIdForm
import com.bralatia.xiangmi.suger.dataConvert

internal suspend fun HuanQueViewModel.queryIntimatePrivilegeRequest(targetUserId: Long) {
    privateIntimateInfoData.value =
        socialService.intimate(
            FriendIdForm(targetUserId)
        ).dataConvert<PrivateIntimateInfo>()
            .apply {
                // Set inside apply, before the assignment, so observers receive the id already
                // filled in.
                this.targetId = targetUserId
            }
}
