/*
 * Shows a dialog for entering an invite code, backed by an InviteViewModel shared with the host
 * activity. On save, codes shorter than six characters are rejected with a toast and the field is
 * cleared. Longer codes go to updateCard. A CountdownView is started from the REMAIN_TIMES
 * argument, and when it ends it sets codeSuccessFlag to true. The dialog also closes whenever
 * codeSuccessFlag or clearFlag is observed as true.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.suger.inVisible
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.InviteViewModel

class InviteCodeFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(time: Long): InviteCodeFragment {
            val bundle = Bundle().apply {
                putLong(IntentParamKey.REMAIN_TIMES.name, time)
            }
            val fragment = InviteCodeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Because the model is scoped to the activity, flags set here are seen by the activity's other
     * observers.
     */
    private val mViewModel by activityViewModels<InviteViewModel>()

    override fun initViews() {
        iniViewModel()
        requireView().findViewById<ImageView>(R.id.iv_cancel).onClickNew { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_save).onClickNew {
            val code = requireView().findViewById<EditText>(R.id.et).text.toString()
            // Only the length is checked, so "12345" is rejected while any six characters are
            // passed on.
            if (code.length < 6) {
                ToastUtils.show("邀请码不正确，请重新填写")
                requireView().findViewById<EditText>(R.id.et).setText("")
                return@onClickNew
            } else {
                mViewModel.updateCard(code)
            }
        }
        requireView().findViewById<cn.iwgang.countdownview.CountdownView>(R.id.expire_countdown)
            .setOnCountdownEndListener { cv ->
                mViewModel.codeSuccessFlag.value = true
                dismiss()
            }
        // A missing key gives 0, so timeScale is null only when there is no arguments bundle. In
        // that case the countdown is hidden rather than started.
        val timeScale = arguments?.getLong(IntentParamKey.REMAIN_TIMES.name, 0)
        if (timeScale == null) {
            requireView().findViewById<cn.iwgang.countdownview.CountdownView>(R.id.expire_countdown)
                .inVisible()
        } else {
            requireView().findViewById<cn.iwgang.countdownview.CountdownView>(R.id.expire_countdown)
                .start(timeScale)
        }

    }

    private fun iniViewModel() {
        // The fragment is the lifecycle owner, so these observers are removed when the fragment is
        // destroyed.
        mViewModel.codeSuccessFlag.observe(this) {
            if (it) dismiss()
        }

        mViewModel.clearFlag.observe(this) {
            if (it) dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId() = R.layout.frag_invite_code
}
