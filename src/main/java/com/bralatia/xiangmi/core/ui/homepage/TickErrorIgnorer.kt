package com.bralatia.xiangmi.core.ui.homepage

// Errors from the countdown are ignored.
internal object TickErrorIgnorer : (Throwable) -> Unit {
    /**
     * Nothing is logged or rethrown; any Throwable is dropped.
     */
    override fun invoke(throwable: Throwable) {}
}
