/*
 * Shows the seven-day sign-in dialog from a SignInInfo passed in the arguments. It shows the
 * streak text, a seven-column grid of days with their coin rewards, and a sign-in button that is
 * disabled once today is signed. Tapping the button signs today in through a new TodaySignInModel
 * and closes the dialog. showPositive keeps a second copy from opening under the same tag.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.SignDetailItem
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.core.viewmodel.TodaySignInModel
import com.bralatia.xiangmi.suger.onClickNew
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The seven-day sign-in: the streak, the days with their coins, and today's sign-in. */
class SignInDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_sign_in

    override fun initViews() {
        // The info must have been set by newInstance; a missing or wrongly typed argument throws
        // here.
        val info = requireArguments().getSerializable("info") as SignInInfo
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_sign_days).text = "已连续签到${info.daysNum}天"
        view.findViewById<RecyclerView>(R.id.rv_sign_days).apply {
            // Seven columns put one week of days on each row.
            layoutManager = GridLayoutManager(requireContext(), 7)
            adapter = object : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in_mine, info.signDetailList) {
                override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
                    holder.setText(R.id.tv_sign_day, if (item.hasSigned) "已签到" else "${item.dayIndex}天")
                        .setText(R.id.tv_coin_num, "+${item.count}")
                }
            }
        }
        view.findViewById<TextView>(R.id.tv_sign_action).apply {
            // Once today is signed, the button is disabled and shows the signed label, so a click
            // cannot sign twice.
            isEnabled = !info.nowDaySigned
            text = if (info.nowDaySigned) "已签到" else "签到"
            onClickNew {
                // The day is picked at index nowDayIndex - 1, so day 3 picks list index 2. An
                // index outside the list leaves current null.
                TodaySignInModel().apply { current = info.signDetailList.getOrNull(info.nowDayIndex - 1) }.signIn()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_sign_close).onClickNew { dismiss() }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    /** Shows the dialog unless one with [tag] is already up. */
    fun showPositive(fm: FragmentManager, tag: String) {
        if (fm.findFragmentByTag(tag) == null) show(fm, tag)
    }

    companion object {
        fun newInstance(info: SignInInfo) = SignInDialog().apply { arguments = bundleOf("info" to info) }
    }
}
