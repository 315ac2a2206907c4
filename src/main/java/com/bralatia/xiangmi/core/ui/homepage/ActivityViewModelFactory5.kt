/*
 * Gives the activity's default ViewModelProvider.Factory on each invoke, so the lookup waits until
 * a caller needs it.
 */
package com.bralatia.xiangmi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory5(private val activity: ComponentActivity) :
  () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return activity.defaultViewModelProviderFactory
  }
}
