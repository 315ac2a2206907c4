package com.bralatia.xiangmi.core.ui.message.fragment

import android.widget.TextView

import kotlin.jvm.internal.Ref

class CountdownTextUpdater(private val counter: Ref.IntRef, private val fragment: MessageFragment) : ((Long) -> Unit) {
    override fun invoke(it: Long) {
        // Increment comes before the modulo, so dots cycle 1, 2, 3, 0. The Long is unused;
        // requireView throws once the view is gone.
        counter.element++
        when (counter.element % 4) {
            0 ->
                fragment.requireView().findViewById<TextView>(com.bralatia.xiangmi.core.R.id.tv_matching).text =
                    "自动搭讪中"
            1 ->
                fragment.requireView().findViewById<TextView>(com.bralatia.xiangmi.core.R.id.tv_matching).text =
                    "自动搭讪中."
            2 ->
                fragment.requireView().findViewById<TextView>(com.bralatia.xiangmi.core.R.id.tv_matching).text =
                    "自动搭讪中.."
            3 ->
                fragment.requireView().findViewById<TextView>(com.bralatia.xiangmi.core.R.id.tv_matching).text =
                    "自动搭讪中..."
        }
    }

}
