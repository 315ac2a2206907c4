package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

/** Stands in for Anko's (org.jetbrains.anko:anko-commons) activity start, the one internal that the app calls. */
object AnkoInternals {

    /** Starts [activity] with [params] as extras; from a context that is not an activity, in a new task. */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        if (params.isNotEmpty()) intent.putExtras(bundleOf(*params))
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
