// Stands in for CountdownView (cn.iwgang:countdownview, not served): the members the app calls. It shows the time
// left as HH:mm:ss, a second at a time, and tells its listener when the time is up.
package cn.iwgang.countdownview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.TextView

class CountdownView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun interface OnCountdownEndListener {
        fun onEnd(cv: CountdownView)
    }

    private var listener: OnCountdownEndListener? = null
    private var endAt = 0L
    private val tick = object : Runnable {
        override fun run() {
            val left = endAt - SystemClock.uptimeMillis()
            val s = (maxOf(left, 0) + 999) / 1000
            text = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            if (left > 0) postDelayed(this, minOf(left, 1000)) else listener?.onEnd(this@CountdownView)
        }
    }

    fun setOnCountdownEndListener(listener: OnCountdownEndListener?) {
        this.listener = listener
    }

    /** Counts down [millis] from now; no time left starts nothing. */
    fun start(millis: Long) {
        removeCallbacks(tick)
        if (millis <= 0) return
        endAt = SystemClock.uptimeMillis() + millis
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
