package com.bralatia.xiangmi.utils

import android.content.Context
import android.content.SharedPreferences
import com.bralatia.xiangmi.init.CommonInit

/** The app's small settings (switches, flags), kept in SharedPreferences. */
object SPUtils {

    private val prefs: SharedPreferences
        get() = CommonInit.getInstance().context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun commitBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).commit()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def
}
