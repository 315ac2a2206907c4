package com.bralatia.xiangmi.viewmodel

/** Anonymous voice chat; this part has none, so no session is ever online. */
class AnonymousVoiceViewModel : BaseViewModel() {
    companion object {
        /** Whether an anonymous voice session is on: the app-wide pushes keep quiet meanwhile. */
        @JvmStatic
        fun isAnonymousOnline(): Boolean = false
    }
}
