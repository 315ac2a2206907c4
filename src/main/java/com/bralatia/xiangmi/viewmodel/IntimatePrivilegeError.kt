package com.bralatia.xiangmi.viewmodel

// Errors of the intimate privilege query are ignored
private fun intimatePrivilegeError(e: Throwable) {
}
