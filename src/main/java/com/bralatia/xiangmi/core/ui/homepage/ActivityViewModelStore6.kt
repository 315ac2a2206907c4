/*
 * Hands back the activity's ViewModelStore each time it is invoked, deferring the lookup until
 * then.
 */
package com.bralatia.xiangmi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore6(private val activity: ComponentActivity) :
  () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return activity.viewModelStore
  }
}
