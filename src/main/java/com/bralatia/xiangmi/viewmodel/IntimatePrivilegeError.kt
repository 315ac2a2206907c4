package com.bralatia.xiangmi.viewmodel

// Errors of the intimate privilege query are ignored
internal fun intimatePrivilegeError(e: Throwable) {
}
