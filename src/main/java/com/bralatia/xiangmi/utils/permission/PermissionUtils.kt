package com.bralatia.xiangmi.utils.permission

import android.content.Context
import android.provider.Settings

object PermissionUtils {
    /** May the app draw over other apps. */
    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
