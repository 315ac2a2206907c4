/*
 * Maps zero-based ticks to remaining counts: with count 5, tick 0 gives 4.
 */
package com.bralatia.xiangmi.core.ui.homepage

internal class TickCountdown(private val count: Long) : (Long) -> Long {
    override fun invoke(tick: Long): Long = count - (tick + 1)
}
