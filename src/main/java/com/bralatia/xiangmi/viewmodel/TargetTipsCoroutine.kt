/*
 * Stores the match's tips as the text template on the target user, waits one second, then has the
 * view model send a simulated attention message to friendId with that same TplBean.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.TplBean
import com.bralatia.xiangmi.bean.beans.FateMatchNormalBean
import com.bralatia.xiangmi.bean.beans.TargetUserObj
import kotlinx.coroutines.delay

/**
 * 从 HuanQueViewModel.registerMessage 拆出的挂起函数：设置目标用户小贴士，延时 1000ms 后发送模拟消息。
 */
internal suspend fun sendTargetTips(
    targetUser: TargetUserObj,
    viewModel: HuanQueViewModel,
    data: FateMatchNormalBean
) {
    val bean = TplBean()
    bean.textTpl = data.tips
    targetUser.tipsInfo = bean
    // If the coroutine is cancelled during this wait, tipsInfo stays set but nothing is sent.
    delay(1000)
    viewModel.sendPrivateAttentionSimulateMessage(data.friendId, bean)
}
