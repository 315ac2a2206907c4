package com.bralatia.xiangmi.core.widgets.faceunity

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/** A seek bar over whole steps (0..100 unless set) that tells its listener about itself. */
class DiscreteSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: DiscreteSeekBar)
        fun onStopTrackingTouch(seekBar: DiscreteSeekBar)
    }

    /** Called only when the value changes, whether the user moved it or code set it. */
    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        setOnSeekBarChangeListener(listener?.let {
            object : OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                    it.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)

                override fun onStartTrackingTouch(seekBar: SeekBar) = it.onStartTrackingTouch(this@DiscreteSeekBar)
                override fun onStopTrackingTouch(seekBar: SeekBar) = it.onStopTrackingTouch(this@DiscreteSeekBar)
            }
        })
    }
}
