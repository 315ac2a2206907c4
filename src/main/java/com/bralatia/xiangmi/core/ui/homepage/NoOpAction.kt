package com.bralatia.xiangmi.core.ui.homepage

/**
 * Shared callback that does nothing, for actions needing no response.
 */
internal val NoOpAction: () -> Unit = {}
