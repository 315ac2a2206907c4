package com.bralatia.xiangmi.utils

import android.content.Context
import com.bralatia.xiangmi.init.CommonInit

/** The signed-in user's coin balance as the server last gave it. */
object BalanceUtils {

    fun saveBalance(beans: Long) {
        CommonInit.getInstance().context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
            .edit().putLong("balance_${SessionUtils.getUserId()}", beans).apply()
    }
}
