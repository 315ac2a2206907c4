package com.bralatia.xiangmi.manager.audio

import android.content.Context
import android.media.MediaPlayer
import com.bralatia.xiangmi.suger.logger

/** Plays one audio file from [netPath] through Android's MediaPlayer; sound output is the device's part. */
class AudioPlayerManager(private val context: Context) {

    var netPath: String = ""
    private var player: MediaPlayer? = null
    private var playerPath: String? = null

    val isPlaying: Boolean get() = runCatching { player?.isPlaying == true }.getOrDefault(false)

    /** Plays [netPath]: resumes where a pause left it, else from the start. */
    fun start() {
        val current = player
        if (current != null && playerPath == netPath) {
            runCatching { current.start() }
            return
        }
        stop()
        try {
            player = MediaPlayer().apply {
                setDataSource(context, android.net.Uri.parse(netPath))
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
            playerPath = netPath
        } catch (e: Exception) {
            logger(this, "can't play $netPath: $e")
            stop()
        }
    }

    fun pause() {
        runCatching { if (player?.isPlaying == true) player?.pause() }
    }

    fun stop() {
        player?.release()
        player = null
        playerPath = null
    }
}
