package com.bralatia.xiangmi.core.ui.homepage

import com.bralatia.xiangmi.utils.PhotoPickerUtils

/**
 * Marks the action as an avatar replacement and opens the avatar picker from the given activity.
 */
internal class PermissionGrantAction(private val activity: EditInfoActivity) :
  () -> Unit {
  override fun invoke() {
    activity.currentAction = "Replace_head"
    PhotoPickerUtils.pickerAvatarMode(activity)
  }
}
