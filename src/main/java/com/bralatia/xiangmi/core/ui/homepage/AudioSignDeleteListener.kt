/*
 * When the audio sign dialog reports a successful delete, hides the edit screen's audio row and
 * clears the sign text shown for it.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.widget.LinearLayout
import android.widget.TextView
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.dialog.AudioSignDialog
import com.bralatia.xiangmi.suger.hide

internal class AudioSignDeleteListener(private val activity: EditInfoActivity) :
  AudioSignDialog.DeleteSuccessful {
  override fun successful() {
    val llaudio = activity.findViewById<LinearLayout>(R.id.ll_audio)
    llaudio.hide()
    val audioSign = activity.findViewById<TextView>(R.id.tv_videosign)
    audioSign.text = ""
  }
}
