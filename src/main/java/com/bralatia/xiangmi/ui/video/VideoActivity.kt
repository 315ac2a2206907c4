/*
 * Plays the "url" extra in a VideoView as soon as the screen is set up; a missing extra becomes an
 * empty URI.
 */
package com.bralatia.xiangmi.ui.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity

/** Plays the video at the URL it is handed, full screen; a tap closes it. */
class VideoActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_video

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<VideoView>(R.id.video_view).apply {
            setVideoURI(Uri.parse(intent.getStringExtra("url").orEmpty()))
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            setOnErrorListener { _, _, _ -> true }
            start()
        }
        rootView.setOnClickListener { finish() }
    }

    companion object {
        fun start(act: Activity, url: String) {
            act.startActivity(Intent(act, VideoActivity::class.java).putExtra("url", url))
        }
    }
}
