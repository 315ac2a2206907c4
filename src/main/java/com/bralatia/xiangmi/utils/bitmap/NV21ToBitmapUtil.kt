package com.bralatia.xiangmi.utils.bitmap

import android.graphics.Bitmap

/** Camera frames (NV21: a full Y plane, then V and U bytes interleaved at half size) into pictures. */
object NV21ToBitmapUtil {

    /** The picture of [nv21] ([width] × [height]); null when the bytes are too few for that size. */
    fun nv21ToBitmap(nv21: ByteArray, width: Int, height: Int): Bitmap? {
        val frame = width * height
        if (width <= 0 || height <= 0 || nv21.size < frame + 2 * ((width + 1) / 2) * ((height + 1) / 2)) return null
        val pixels = IntArray(frame)
        for (y in 0 until height) {
            val uvRow = frame + (y shr 1) * ((width + 1) / 2) * 2
            for (x in 0 until width) {
                val luma = (nv21[y * width + x].toInt() and 0xff) - 16
                val uv = uvRow + (x shr 1) * 2
                val v = (nv21[uv].toInt() and 0xff) - 128
                val u = (nv21[uv + 1].toInt() and 0xff) - 128
                // BT.601 in fixed point (× 1024)
                val c = 1192 * maxOf(luma, 0)
                val r = (c + 1634 * v).coerceIn(0, 262143)
                val g = (c - 833 * v - 400 * u).coerceIn(0, 262143)
                val b = (c + 2066 * u).coerceIn(0, 262143)
                pixels[y * width + x] = (0xff shl 24) or ((r shl 6) and 0xff0000) or ((g shr 2) and 0xff00) or ((b shr 10) and 0xff)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
