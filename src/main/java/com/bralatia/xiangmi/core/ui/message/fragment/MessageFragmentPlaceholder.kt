package com.bralatia.xiangmi.core.ui.message.fragment

/**
 * Stands in for the first commit's MessageFragment.kt while that file is on build/excluded-sources.txt: CoreEventBusIndex
 * names this class, so it must exist for the index to compile. Nothing else sees it. Delete this file when
 * MessageFragment.kt comes off the list (the compiler reports the class twice until then).
 */
class MessageFragment
