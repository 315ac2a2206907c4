/*
 * On each call, cycles zero to three trailing dots on the fragment's tv_matching label; the Long
 * tick value is not used.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.widget.TextView

class CountdownTextUpdater(private var counter: Int, private val fragment: MessageFragment) : ((Long) -> Unit) {
    override fun invoke(it: Long) {
        // The counter is incremented before the modulo: a start of 0 shows one dot, then two,
        // three, and none. A negative counter gives negative remainders, so no branch runs.
        counter++
        when (counter % 4) {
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
