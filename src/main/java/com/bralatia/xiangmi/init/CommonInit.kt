/*
 * Holds the app context and follows activity lifecycles to know which activity is in front and
 * which MainActivity lives. Call init once with the Application before reading context. The
 * companion's instance is the one shared copy.
 */
package com.bralatia.xiangmi.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bralatia.xiangmi.ui.main.MainActivity

/** The app-wide context and the activities in front, as the app's code asks for them. */
class CommonInit private constructor() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    /** The activity in front, or null when none is. */
    var currentActivity: Activity? = null
        private set

    /** The launcher while it lives. */
    var mainActivity: Activity? = null
        private set

    fun init(app: Application) {
        context = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Set on create as well as on resume, so a new activity counts as current even
                // before its first resume.
                currentActivity = activity
                if (activity is MainActivity) mainActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only when the destroyed activity is the one held, so a later activity
                // that already took its place is kept.
                if (currentActivity === activity) currentActivity = null
                if (mainActivity === activity) mainActivity = null
            }
        })
    }

    companion object {
        @JvmField
        val instance = CommonInit()

        @JvmStatic
        fun getInstance() = instance
    }
}
