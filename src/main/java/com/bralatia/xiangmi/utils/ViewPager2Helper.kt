/*
 * Relays the pager's page-change events to the indicator argument for argument, so the indicator's
 * tabs and scroll line follow the pager.
 */
package com.bralatia.xiangmi.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/** Ties a [MagicIndicator] to a [ViewPager2]: the indicator follows the pager's scrolling and selection. */
object ViewPager2Helper {

    /**
     * Each call registers one more callback, kept as long as the pager; binding the same pair
     * twice relays every event twice.
     */
    fun bind(indicator: MagicIndicator, pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = indicator.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = indicator.onPageScrollStateChanged(state)
        })
    }
}
