package com.bralatia.xiangmi.core.ui.withdraw

/**
 * Stands in for the first commit's WithDrawFragment.kt while that file is on build/excluded-sources.txt: CoreEventBusIndex
 * names this class, so it must exist for the index to compile. Nothing else sees it. Delete this file when
 * WithDrawFragment.kt comes off the list (the compiler reports the class twice until then).
 */
class WithDrawFragment
