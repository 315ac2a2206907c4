package com.bralatia.xiangmi.manager

import com.bralatia.xiangmi.viewmodel.HuanQueViewModel
import com.bralatia.xiangmi.viewmodel.PhoneCallViewModel

/** The app-wide view models, living as long as the app. */
object HuanViewModelManager {

    @get:JvmName("huanQueViewModelValue")
    val huanQueViewModel: HuanQueViewModel by lazy { HuanQueViewModel() }

    fun getHuanQueViewModel(): HuanQueViewModel = huanQueViewModel

    /** The call between users that rings or runs. */
    val phoneCallViewModel: PhoneCallViewModel by lazy { PhoneCallViewModel() }
}
