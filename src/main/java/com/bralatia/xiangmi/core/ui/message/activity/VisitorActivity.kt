/*
 * Shows a paged list of visitors that VisitorViewModel loads and VisitorAdapter renders.
 * Pull-to-refresh and the load-more footer both call loadData, and the single visitorBean observer
 * either replaces or appends adapter data, depending on isPull. One second after opening, a flag
 * is posted to a shared view model; if the activity is destroyed first, the timer is dropped. A
 * banner linking to the VIP page shows when the first row is blurred.
 */
package com.bralatia.xiangmi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.message.adapter.VisitorAdapter
import com.bralatia.xiangmi.core.ui.message.viewmodel.VisitorViewModel
import com.bralatia.xiangmi.helper.MixedHelper
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.widgets.HeaderPageView
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.core.Observable
import kotlinx.android.synthetic.main.act_visitor.*
import java.util.concurrent.TimeUnit

class VisitorActivity : BaseActivity() {
    private val mViewModel: VisitorViewModel by viewModels()

    private val mAdapter: VisitorAdapter = VisitorAdapter()

    override fun getLayoutId(): Int {
        return R.layout.act_visitor
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "访客列表"
        MixedHelper.setSwipeRefreshStyle(swiperefreshlayout)
        initRecyclerView()
        initViewModel()
        // The loading state stays until the observer receives a page and calls showSuccess.
        state_pager_view.showLoading()
        mViewModel.loadData()

        // 一秒后通知刷新访客标记
        Observable.timer(1, TimeUnit.SECONDS)
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe({
                // Observable.timer emits on a background scheduler by default, so postValue is
                // used rather than setValue.
                HuanViewModelManager.getHuanQueViewModel().refreshVisitorFlag.postValue(true)
            }, {

            })
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            finish()
        }

        tv_js_visitor.onClickNew {
            ARouter.getInstance().build("/app/activity/VipActivity").navigation()
            finish()
        }

        swiperefreshlayout.setOnRefreshListener {
           // The spinner is cleared only inside the observer, so it keeps spinning until a result
           // is delivered.
           mViewModel.loadData()
        }
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager =
            LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        mAdapter.setEmptyView(MixedHelper.getEmptyView(this, "还没有人来看过你"))

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing true asks for the next page; its result arrives with isPull false and is
            // appended.
            mViewModel.loadData(true)
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position)
            item?.let { bean ->
                if (bean.blur == "False") { //可以访问个人主页
                    val bundle = Bundle()
                    bundle.putLong("UserId", bean.userId)
                    ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle).navigation()
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel.visitorBean.observe(this) {
            it?.let { listData ->
                swiperefreshlayout.isRefreshing = false
                state_pager_view.showSuccess()
                // For example, a refresh result replaces the list, while a later page is added
                // after the existing rows.
                if (listData.isPull) {
                    mAdapter.setList(listData.list)
                } else {
                    mAdapter.addData(listData.list)
                }

                if (listData.hasMore) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    // With no more pages, the footer is marked as ended and stops requesting
                    // further loads.
                    mAdapter.loadMoreModule.loadMoreEnd()
                }

                //展示点击去 vip观看
                if (mAdapter.data.size > 0 && mAdapter.data.get(0).blur == "True") {
                    cl_visitor.show()
                } else {
                    cl_visitor.hide()
                }
            }
        }
    }
}
