package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.bralatia.xiangmi.init.CommonInit

/**
 * Stands in for Tencent MMKV (com.tencent:mmkv), whose native library can't load here: the same key-value calls
 * that the app makes, kept for real in SharedPreferences.
 */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)
    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    companion object {
        private var context: Context? = null

        /** Remembers the app's context; answers the store's name as MMKV answers its root folder. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return "mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val ctx = context ?: CommonInit.getInstance().context
            return MMKV(ctx.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
        }
    }
}
