package com.bralatia.xiangmi.utils.bitmap

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.ByteArrayOutputStream

object BitmapUtil {

    /** [bmp] turned clockwise by [degree]; null without a picture. */
    fun rotateBitmap(bmp: Bitmap?, degree: Int): Bitmap? {
        if (bmp == null || degree % 360 == 0) return bmp
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
    }

    /** [bmp] as JPEG bytes at [quality] (0..100). */
    fun bitmap2Bytes(bmp: Bitmap, quality: Int = 100): ByteArray =
        ByteArrayOutputStream().use {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, it)
            it.toByteArray()
        }
}
