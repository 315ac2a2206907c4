/*
 * A click listener that passes the bound reward info's touchType to AppHelper.openTouch on every
 * click and ignores the view.
 */
package com.bralatia.xiangmi.core.ui.message.fragment

import android.view.View

import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.helper.AppHelper

class TaskClickHandler(private val info: NewUserRewardInfo) : ((View) -> Unit) {
    override fun invoke(it: View) {
        AppHelper.openTouch(info.touchType)
    }

}
