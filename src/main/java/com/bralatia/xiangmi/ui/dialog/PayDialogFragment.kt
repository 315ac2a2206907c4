/*
 * Bottom sheet that lets the user pick one of two payment buttons. It hands the chosen type string
 * to the activity-scoped RechargeCenterViewModel through payTypeData, where the host activity can
 * observe it. setPayType must run before initViews to change which buttons show.
 */
package com.bralatia.xiangmi.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.core.ui.recharge.RechargeCenterViewModel
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import kotlinx.android.synthetic.main.dialog_pay_new.*

class PayDialogFragment : BaseDialogFragment() {

    private val mViewModel: RechargeCenterViewModel by activityViewModels()

    private var payType: String = ""

    fun setPayType(type: String = "") {
        this.payType = type
    }

    override fun initViews() {
        // This is a substring check. With the empty default, iv_pay_wx is hidden, while a value
        // such as "AlipayApp,WXPayApp" keeps it visible.
        if (payType.contains("WXPayApp").not()) {
            iv_pay_wx.hide()
        }
        iv_cancel.onClickNew { dismiss() }
        iv_pay_zfb.onClickNew {
            dismiss()
            mViewModel.payTypeData.value = "AlipayApp"
        }
        iv_pay_wx.onClickNew {
            dismiss()
            mViewModel.payTypeData.value = "WXPayApp"
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_new
    }
}
