/*
 * An error callback that swallows any Throwable without logging or rethrowing it.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

object IgnoreErrorHandler : ((Throwable) -> Unit) {
    override fun invoke(it: Throwable) {
        
    }
}
