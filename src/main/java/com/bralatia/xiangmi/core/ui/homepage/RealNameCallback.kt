/*
 * Whatever the face verification response holds, asks the activity for the real-name result of
 * this certifyId and returns true.
 */
package com.bralatia.xiangmi.core.ui.homepage

import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMResponse
import com.bralatia.xiangmi.bean.forms.RealNameBeanAli

internal class RealNameCallback(
  private val activity: EditInfoActivity,
  private val realNameBean: RealNameBeanAli
) : ZIMCallback {
  override fun response(response: ZIMResponse): Boolean {
    activity.getrealNameResult(realNameBean.certifyId)
    return true
  }
}
