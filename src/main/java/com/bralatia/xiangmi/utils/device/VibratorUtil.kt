/*
 * Buzzes once for a given time at the default strength. It finds the vibrator through whichever
 * API the running Android version offers, and does nothing on a device without one.
 */
package com.bralatia.xiangmi.utils.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object VibratorUtil {

    /** Buzzes for [millis] ms, where the device can. */
    fun vibrate(millis: Long, context: Context) {
        val vibrator = if (Build.VERSION.SDK_INT >= 31) {
            context.getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        // Both a missing service and a device without a vibrator return here, so vibrator is
        // non-null below.
        if (vibrator?.hasVibrator() != true) return
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }
}
