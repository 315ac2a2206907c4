package com.bralatia.xiangmi.utils

import android.content.Context
import com.bralatia.xiangmi.bean.beans.UserDetailInfo
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.UserService
import com.bralatia.xiangmi.suger.dataConvert
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The signed-in user's coin balance as the server last gave it. */
object BalanceUtils {

    fun saveBalance(beans: Long) {
        CommonInit.getInstance().context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
            .edit().putLong("balance_${SessionUtils.getUserId()}", beans).apply()
    }

    /** Asks the server for the balance and saves it; a failure keeps the last one. */
    fun queryLatestBalance() {
        MainScope().launch {
            runCatching { Requests.create(UserService::class.java).queryUserDetailInfo().dataConvert<UserDetailInfo>() }
                .onSuccess { saveBalance(it.baseInfoVO.beans) }
        }
    }
}
