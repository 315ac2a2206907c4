package com.opensource.svgaplayer

import android.content.Context

/**
 * Stands in for SVGAPlayer's parser (com.github.yyued:SVGAPlayer-Android, not served): reads an animation file
 * from the assets into an [SVGAVideoEntity]; a missing or unreadable file answers [ParseCompletion.onError].
 */
class SVGAParser(private val context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion) {
        val bytes = runCatching { context.assets.open(name).use { it.readBytes() } }.getOrNull()
        if (bytes == null) callback.onError() else callback.onComplete(SVGAVideoEntity(bytes))
    }
}

/** Stands in for SVGAPlayer's parsed animation: the file's bytes. */
class SVGAVideoEntity(val data: ByteArray)
