package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.utils.ToastUtils

/**
 * The outgoing call that a profile starts (`app.callForVoiceOrVideo`). Placing a call (the IM signalling and
 * Agora) lies outside this part: it says so.
 */
@Suppress("ClassName")
internal object app {
    fun callForVoiceOrVideo(isVoice: Boolean, nickname: String, headPic: String, userId: Long, sex: String) {
        ToastUtils.show("暂不支持发起通话")
    }
}
