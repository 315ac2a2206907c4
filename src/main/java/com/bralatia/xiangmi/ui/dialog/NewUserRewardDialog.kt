/*
 * Shows a dialog that cannot be cancelled by back or outside taps, listing the new-user reward
 * items from a NewUserRewardInfo stored in the fragment arguments. initViews sets up the centered
 * flex list, adapter and click handlers. onViewCreated calls initViewModel, which fills the shared
 * lazy adapter and the action label from the same info. Tapping the action passes the info's
 * touchType to AppHelper.openTouch, then dismisses; the close icon only dismisses.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.JustifyContent
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseVMDialogFragment
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.bean.beans.NewUserRewardItem
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.viewmodel.NewUserRewardViewModel
import com.bralatia.xiangmi.widgets.layoutmanager.MyFlexBoxLayoutManager
import kotlinx.android.synthetic.main.dialog_new_user_reward.*

/**
 * 新人大礼弹框
 */
class NewUserRewardDialog() : BaseVMDialogFragment<NewUserRewardViewModel>() {
    // The info rides in the arguments, so a dialog that the system recreates shows it again.
    constructor(taskInfoVO: NewUserRewardInfo) : this() {
        arguments = Bundle().apply { putParcelable("taskInfoVO", taskInfoVO) }
    }

    // Read once, on first use. The !! means a dialog built without a parcelable under "taskInfoVO"
    // throws here.
    private val taskInfoVO by lazy { requireArguments().getParcelable<NewUserRewardInfo>("taskInfoVO")!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With this off, back presses and outside taps do nothing, so the dialog closes only
        // through ivClose or the action button.
        setCancelable(false)
        initViewModel()

    }

    fun initViewModel() {
        // setList replaces any earlier items, so a second call shows only the current list.
        mAdapter.setList(taskInfoVO.items)
        tv_reward_action.setText(taskInfoVO.touchText)
    }

    override fun showLoadState(state: NetState) {

    }

    override fun order(): Int {
        return 9999
    }


    override fun initViews() {

        val layoutManager = MyFlexBoxLayoutManager(requireContext())
        // CENTER keeps a short last row of icons centered instead of left-aligned.
        layoutManager.justifyContent = JustifyContent.CENTER
        task_recycler.layoutManager = layoutManager
        task_recycler.adapter = mAdapter
        tv_reward_action.onClickNew {
            AppHelper.openTouch(taskInfoVO.touchType)
            dismiss()
        }
        ivClose.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 359, 489)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_user_reward
    }

    // Lazy, so whichever of initViews or initViewModel first touches it creates the single
    // instance that both then use.
    private val mAdapter by lazy {
        object : BaseQuickAdapter<NewUserRewardItem, BaseViewHolder>(R.layout.recycler_item_dialog_new_user_reward) {
            override fun convert(holder: BaseViewHolder, item: NewUserRewardItem) {
                holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadImageNoResize(item.pic)
                holder.setText(R.id.tv_reward_title, item.awardValue)
            }
        }
    }
}
