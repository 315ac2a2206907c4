package com.bralatia.xiangmi.utils

import android.content.Intent
import com.bralatia.xiangmi.init.CommonInit

/** Checks before acting on something that may not be there. */
object ForceUtils {

    /** Whether an installed activity answers [intent]. */
    fun activityMatch(intent: Intent): Boolean =
        intent.resolveActivity(CommonInit.getInstance().context.packageManager) != null

    fun isIndexNotOutOfBounds(index: Int, list: List<*>): Boolean = index in list.indices
}
