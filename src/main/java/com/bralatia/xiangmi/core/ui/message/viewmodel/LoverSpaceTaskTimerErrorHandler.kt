package com.bralatia.xiangmi.core.ui.message.viewmodel

// Errors from the task timer are ignored.
internal object LoverSpaceTaskTimerErrorHandler : (Throwable) -> Unit {
    /**
     * Every Throwable, Error subclasses included, stops here and is never rethrown.
     */
    override fun invoke(throwable: Throwable) {
    }
}
