package com.bralatia.xiangmi.utils

import android.content.Context
import com.bralatia.xiangmi.init.CommonInit

/** Values that the server hands out for later use (the customer-service address…), kept in SharedPreferences. */
object SharedPreferencesUtils {

    fun commitString(key: String, value: String) {
        CommonInit.getInstance().context.getSharedPreferences("app_data", Context.MODE_PRIVATE)
            .edit().putString(key, value).commit()
    }
}
