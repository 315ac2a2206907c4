package com.bralatia.xiangmi.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PhoneCallHelper {

    /**
     * The microphone, and for a video call the camera: [callback] hears at once when they are granted, else
     * after the system asks the user (false where [activity] cannot ask).
     */
    fun checkPermissions(activity: Activity, isVideo: Boolean, callback: (granted: Boolean) -> Unit) {
        val wanted = if (isVideo) arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        else arrayOf(Manifest.permission.RECORD_AUDIO)
        if (wanted.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
            return
        }
        val registry = (activity as? ComponentActivity)?.activityResultRegistry ?: return callback(false)
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register("call_permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            callback(result.isNotEmpty() && result.values.all { it })
        }
        launcher.launch(wanted)
    }
}
