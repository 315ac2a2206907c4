/*
 * Opens the avatar picker at once when storage permission is already granted. Otherwise it shows
 * an explanation dialog whose callback pairs the empty PermissionDeniedAction with
 * PermissionGrantAction, which can go on to the picker.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.blankj.utilcode.util.PermissionUtils
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.utils.PhotoPickerUtils

internal class PermissionRequestAction(private val activity: EditInfoActivity) :
  () -> Unit {
  override fun invoke() {
    if (!PermissionUtils.isGranted("STORAGE")) {
      val topAct =
        CommonInit.getInstance().currentActivity
      // With no current activity, no dialog appears and the request ends with nothing done.
      if (topAct != null) {
        MyAlertDialog(topAct).showAlertWithOKAndCancel(
          "为了上传头像,发布或保存图片与视频的功能目的,需申请设备存储权限,不授权将无法使用上述功能。",
          MyAlertDialog.MyDialogCallback(
            PermissionDeniedAction,
            PermissionGrantAction(activity)
          ),
          "存储权限申请说明", "授权", "取消"
        )
      }
      return
    }
    // currentAction is set before the picker opens, the same as in PermissionGrantAction.
    activity.currentAction = "Replace_head"
    PhotoPickerUtils.pickerAvatarMode(activity)
  }
}
