/*
 * Suspends for 1.5 seconds, then opens the touch target named by the info's touchType and
 * touchValue. Cancelling during the delay skips the open.
 */
package com.bralatia.xiangmi.viewmodel

import com.bralatia.xiangmi.bean.beans.TouchOpenInfo
import com.bralatia.xiangmi.helper.AppHelper
import kotlinx.coroutines.delay

/**
 * 从 HuanQueViewModel.registerMessage 拆出的挂起函数：延时 1500ms 后打开触达。
 */
internal suspend fun touchOpenAfterDelay(info: TouchOpenInfo) {
    delay(1500)
    AppHelper.openTouch(info.touchType, info.touchValue)
}
