package com.bralatia.xiangmi.core.ui.homepage

/**
 * Wraps finishing the given EditInfoActivity as a function to pass as a callback.
 */
internal class FinishActivityAction(private val activity: EditInfoActivity) :
  () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
