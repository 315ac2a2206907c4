// Stands in for Anko's (org.jetbrains.anko:anko-commons, anko-sdk) `startActivity<T>()` and `TextView.textColor`.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals


inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** The text's colour, as one colour for every state. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
