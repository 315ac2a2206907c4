package com.bralatia.xiangmi.utils

import android.content.Context
import android.content.SharedPreferences
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.init.CommonInit

/**
 * The signed-in user's session and profile, and the server's address: settings kept in SharedPreferences.
 * Both call forms that the app uses are offered (`userId` and `getUserId()`…).
 */
object SessionUtils {

    private val prefs: SharedPreferences
        get() = CommonInit.getInstance().context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /** The server's base URL; the default comes from the resource `api_base_url`. */
    var baseUrl: String
        get() = prefs.getString("baseUrl", null) ?: CommonInit.getInstance().context.getString(R.string.api_base_url)
        set(value) = prefs.edit().putString("baseUrl", value).apply()

    @get:JvmName("userIdValue")
    var userId: Long
        get() = prefs.getLong("userId", 0L)
        set(value) = prefs.edit().putLong("userId", value).apply()

    @get:JvmName("sessionIdValue")
    var sessionId: String?
        get() = prefs.getString("sessionId", null)
        set(value) = prefs.edit().putString("sessionId", value).apply()

    @get:JvmName("sexValue")
    var sex: String?
        get() = prefs.getString("sex", null)
        set(value) = prefs.edit().putString("sex", value).apply()

    @get:JvmName("nickNameValue")
    var nickName: String?
        get() = prefs.getString("nickName", null)
        set(value) = prefs.edit().putString("nickName", value).apply()

    @get:JvmName("headerPicValue")
    var headerPic: String?
        get() = prefs.getString("headerPic", null)
        set(value) = prefs.edit().putString("headerPic", value).apply()

    /** The VIP type; empty when not VIP. */
    var vip: String?
        get() = prefs.getString("vip", null)
        set(value) = prefs.edit().putString("vip", value).apply()

    var userType: String?
        get() = prefs.getString("userType", null)
        set(value) = prefs.edit().putString("userType", value).apply()

    fun getUserId(): Long = userId
    fun getSessionId(): String? = sessionId
    fun getSex(): String? = sex
    fun getNickName(): String = nickName.orEmpty()
    fun getHeaderPic(): String = headerPic.orEmpty()

    fun isMale(): Boolean = sex == "Male"
    fun isVip(): Boolean = !vip.isNullOrEmpty()

    /** Signs the user in: the session that the server gave for [userId]. */
    fun saveSession(userId: Long, sessionId: String) {
        this.userId = userId
        this.sessionId = sessionId
    }
}
