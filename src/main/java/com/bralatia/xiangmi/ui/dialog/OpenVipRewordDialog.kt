/*
 * Shows the rewards for opening VIP from a NetCallVipVO that newInstance stores in the arguments,
 * and offers a button into the VIP screen. initViews fills one or two reward slots, depending on
 * how many awards the list holds, and wires the open and cancel buttons.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.NetCallVipVO
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.onClickNew
import kotlinx.android.synthetic.main.dialog_open_vip_reword.*

/**
 * 开通vip奖励弹框
 */
class OpenVipRewordDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_open_vip_reword
    }

    override fun initViews() {
        iv_open_vip.onClickNew {
            dismiss()
            // Dismisses first, then routes to the VIP activity path through ARouter, so the dialog
            // is already closing when the new screen opens.
            ARouter.getInstance().build("/app/activity/VipActivity").navigation()
        }
        val mAwardList = arguments?.getParcelable<NetCallVipVO>("netcall")

        // A missing argument, a null or empty list, or more than two awards matches no branch, so
        // the slots keep their laid-out defaults.
        when (mAwardList?.awardList?.size) {
            1 -> {
                val mfirst = mAwardList.awardList?.get(0)
                mfirst?.awardPic?.let { iv_vip_left.loadImageNoResize(it) }
                tv_left.text = mfirst?.awardName
                // With one award only the left slot is filled, showing the name without the count.
                iv_vip_add.hide()
            }
            2 -> {
                val mfirst = mAwardList.awardList?.get(0)
                val mSecond = mAwardList.awardList?.get(1)

                // For an award named Gold with count 5, this reads "Gold * 5".
                tv_left.text = "${mfirst?.awardName} * ${mfirst?.awardCount}"
                tv_right.text = "${mSecond?.awardName} * ${mSecond?.awardCount}"

                mfirst?.awardPic?.let { iv_vip_left.loadImageNoResize(it) }
                mSecond?.awardPic?.let { iv_vip_right.loadImageNoResize(it) }
            }
        }
        iv_cancel.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun newInstance(mAwardList: NetCallVipVO) = OpenVipRewordDialog().apply {
            arguments = Bundle().apply {
                putParcelable("netcall", mAwardList)
            }
        }
    }
}
