package com.bralatia.xiangmi.manager

import com.bralatia.xiangmi.viewmodel.FateMatchViewModel
import com.bralatia.xiangmi.viewmodel.HuanQueViewModel
import com.bralatia.xiangmi.viewmodel.PhoneCallViewModel
import com.bralatia.xiangmi.viewmodel.ShareDataViewModel

/** The app-wide view models, living as long as the app. */
object HuanViewModelManager {

    @get:JvmName("huanQueViewModelValue")
    val huanQueViewModel: HuanQueViewModel by lazy { HuanQueViewModel() }

    fun getHuanQueViewModel(): HuanQueViewModel = huanQueViewModel

    /** The fate-match records. */
    @get:JvmName("fateMatchViewModelValue")
    val fateMatchViewModel: FateMatchViewModel by lazy { FateMatchViewModel() }

    fun getFateMatchViewModel(): FateMatchViewModel = fateMatchViewModel

    /** The call between users that rings or runs. */
    val phoneCallViewModel: PhoneCallViewModel by lazy { PhoneCallViewModel() }

    @get:JvmName("shareDataViewModelValue")
    val shareDataViewModel: ShareDataViewModel by lazy { ShareDataViewModel() }

    fun getShareDataViewModel(): ShareDataViewModel = shareDataViewModel
}
