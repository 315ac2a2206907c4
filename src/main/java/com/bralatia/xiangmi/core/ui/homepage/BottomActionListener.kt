/*
 * Reacts to choices in the photo bottom action dialog. Replacing a cover photo or the avatar opens
 * the avatar picker, and deleting removes the current photo from the cover list and saves the
 * changed list. Each branch first stores its code in activity.currentAction.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.blankj.utilcode.util.ActivityUtils
import com.bralatia.xiangmi.base.dialog.BottomActionDialog
import com.bralatia.xiangmi.bean.beans.BottomAction
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import com.bralatia.xiangmi.utils.PhotoPickerUtils

internal class BottomActionListener(private val activity: EditInfoActivity) :
  BottomActionDialog.OnActionListener {
  override fun operate(bottomAction: BottomAction) {
    when (bottomAction.code) {
      "Replace" -> {
        activity.currentAction = "Replace"
        PhotoPickerUtils.pickerAvatarMode(ActivityUtils.getTopActivity())
      }

      "delete" -> {
        activity.currentAction = "delete"
        // Needs basicInfo already loaded, since a null value throws here; the cover list is
        // changed in place before the form is sent.
        val infoVO = activity.mEditInfoViewModel.basicInfo.value!!.staticCoverVO.infoVO
        val coverInfos = infoVO.coverInfos
        coverInfos.remove(activity.currentPicBean)
        val newInfo = UpdateUserInfoForm(
          coverInfos = coverInfos
        )
        activity.mEditInfoViewModel.updateBasicInfo(newInfo)
      }

      "Replace_head" -> {
        activity.currentAction = "Replace_head"
        PhotoPickerUtils.pickerAvatarMode(ActivityUtils.getTopActivity())
      }
    }
  }
}
