package com.bralatia.xiangmi.core.ui.dialog

import android.view.Gravity
import android.widget.TextView
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.NewUserRewardItem
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.suger.onClickNew

/** The new-user tips: the tasks left to do for a reward; the button opens the task centre. */
class GreetSettingTipsDialog : BaseDialogFragment() {

    /** Set right after show(), before the view exists: kept and shown once it does. */
    private var items: List<NewUserRewardItem> = emptyList()

    fun setTaskList(items: List<NewUserRewardItem>) {
        this.items = items
        view?.let { showItems() }
    }

    override fun getLayoutId() = R.layout.dialog_home_tips

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.home_tips_title)
        requireView().findViewById<TextView>(R.id.tv_ok).onClickNew {
            dismiss()
            AppHelper.openTouch(AppHelper.TOUCH_TASK_CENTER)
        }
        showItems()
    }

    private fun showItems() {
        requireView().findViewById<TextView>(R.id.tv_content).text = items.joinToString("\n") { it.name }
    }

    override fun configDialog() = setDialogSize(Gravity.CENTER, 40)
}
