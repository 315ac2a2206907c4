package com.bralatia.xiangmi.core.manager

import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.bralatia.xiangmi.suger.logger

/** Plays one video at a time inside a container view (Android's VideoView); the picture is the device's part. */
object VideoPlayerManager {

    private var videoView: VideoView? = null

    /** Plays [url] over [container]'s content, in a loop when [loop]. */
    fun startPlay(url: String, container: ViewGroup, loop: Boolean) {
        clear()
        val view = VideoView(container.context)
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.setOnPreparedListener { it.isLooping = loop }
        view.setOnErrorListener { _, what, _ -> logger(this, "can't play $url ($what)"); true }
        view.setVideoURI(Uri.parse(url))
        view.start()
        videoView = view
    }

    fun stopPlay() {
        videoView?.stopPlayback()
    }

    /** Stops and takes the player out of its container. */
    fun clear() {
        videoView?.let {
            it.stopPlayback()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        videoView = null
    }
}
