/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package com.bralatia.xiangmi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
