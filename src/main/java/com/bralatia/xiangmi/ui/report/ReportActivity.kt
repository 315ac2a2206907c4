/*
 * Builds a report against the user id in the "TargetUserId" extra, from the typed description and
 * a list of chosen messages held in a shared view model, and sends it through ReportViewModel. Any
 * change to that shared list updates the count on the choose row. The screen closes with a toast
 * only after the server call has returned.
 */
package com.bralatia.xiangmi.ui.report

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.bean.forms.ReportForm
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SettingService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import com.bralatia.xiangmi.widgets.HeaderPageView
import kotlinx.coroutines.launch

/** Reports the user "TargetUserId": a description and chat messages chosen as evidence. */
@Route(path = "/app/activity/ReportActivity")
class ReportActivity : BaseActivity() {

    private val mViewModel by viewModels<ReportViewModel>()
    private val messages get() = HuanViewModelManager.shareDataViewModel.upLoadMessageData

    override fun getLayoutId() = R.layout.act_report

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra gives the id 0.
        val targetId = intent.getLongExtra("TargetUserId", 0L)
        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "举报"
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew { finish() }
        // The list is cleared on each open, so messages chosen for an earlier report are not sent
        // again.
        messages.value = mutableListOf()
        messages.observe(this) { findViewById<TextView>(R.id.tv_choose_chat).text = "已选择${it.size}条聊天记录" }
        findViewById<View>(R.id.tv_choose_chat).onClickNew { ChooseChatHisActivity.newInstance(this, targetId) }
        findViewById<View>(R.id.tv_report_submit).onClickNew {
            // The description is sent as typed: it is not trimmed and may be empty.
            mViewModel.report(ReportForm(targetId, findViewById<EditText>(R.id.et_report_content).text.toString(), messages.value.orEmpty()))
        }
        mViewModel.reported.observe(this) {
            ToastUtils.show("举报成功")
            finish()
        }
    }
}

/**
 * Sends a ReportForm and signals success through reported, which the activity observes.
 */
class ReportViewModel : BaseViewModel() {

    val reported = MutableLiveData<Boolean>()

    fun report(form: ReportForm) {
        viewModelScope.launch {
            request({
                Requests.create(SettingService::class.java).report(form).dataConvert<Any?>()
                // Set only after the call and its conversion return without throwing, so a failed
                // request leaves the screen open.
                reported.value = true
            }, isShowLoading = true)
        }
    }
}
