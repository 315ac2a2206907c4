package com.bralatia.xiangmi.core.ui.homepage

/**
 * Empty action passed first to the storage permission dialog's callback.
 */
internal val PermissionDeniedAction: () -> Unit = {}
