/*
 * Shows a paged list of blocked users with pull-to-refresh, load-more and an unblock button on
 * each row. Loads go through BlackListViewModel.getList, where true starts again from the first
 * page and false asks for the next one. Results arrive on blackRootData, whose isPull flag decides
 * whether the adapter's list is replaced or extended, and failures arrive on loadState. The
 * StatePageView starts in its loading state and switches to success on data, or to an error page
 * with retry. A change posted on the shared blackUserChangeBean also reloads from the first page.
 */
package com.bralatia.xiangmi.ui.setting

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.adapter.BlackUserAdapter
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.helper.MixedHelper
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.viewmodel.BlackListViewModel
import com.bralatia.xiangmi.widgets.HeaderPageView
import com.bralatia.xiangmi.widgets.statepage.StatePageView

class BlackListActivity : BaseActivity() {

    private val mViewModel by viewModels<BlackListViewModel>()
    private val mAdapter = BlackUserAdapter()

    /**
     * Set from each result's hasMore, and read by the load-more listener to choose between asking
     * for the next page and ending load-more.
     */
    var isHasMore: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.act_black_list
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page_view).textTitle.text = "我的黑名单"

        findViewById<StatePageView>(R.id.stagePage).showLoading()
        initRecyclerView()
        initViewModel()
        // The first page is requested only after the adapter and observers are set up.
        mViewModel.getList(true)
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_page_view).imageViewBack.onClickNew {
            finish()
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            mViewModel.getList(true)
        }
    }

    private fun initViewModel() {
        mViewModel.blackRootData.observe(this) {
            it?.let {
                findViewById<StatePageView>(R.id.stagePage).showSuccess()

                if (it.isPull) {
                    mAdapter.setNewInstance(it.list)
                } else {
                    mAdapter.addData(it.list)
                }
                isHasMore = it.hasMore
                // Load-more state follows the page's own size, not hasMore: an empty page ends
                // load-more, and a non-empty one lets it fire again, when the listener then checks
                // isHasMore.
                if (it.list.isNotEmpty()) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }

        mViewModel.loadState.observe(this) {
            // Every load state stops the refresh spinner, whatever its outcome.
            findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = false

            // The error page is only shown when the first page failed to load; a later page's
            // failure lets load-more try again.
            if (it.state == NetStateType.NETWORK_ERROR && mViewModel.offset == 0) {
                findViewById<StatePageView>(R.id.stagePage).showError(onRetry = {
                    mViewModel.getList(true)
                })
            } else if (it.state == NetStateType.NETWORK_ERROR) {
                mAdapter.loadMoreModule.loadMoreFail()
            }

        }

        // Any non-null change posted from elsewhere reloads the list from the first page.
        HuanViewModelManager.shareDataViewModel.blackUserChangeBean.observe(this) {
            it?.let {
                mViewModel.getList(true)
            }
        }
    }

    private fun initRecyclerView() {
        mAdapter.setEmptyView(MixedHelper.getEmptyView(this, "暂无黑名单"))
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            HomePageActivity.newInstance(this@BlackListActivity, item.friendId)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_black_remove -> {
                    val item = mAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
                    // This handler does not remove the row itself; the list changes only when a
                    // later result arrives.
                    mViewModel.recover(item.friendId)
                }
            }
        }

        // Both outcomes of this listener settle the load-more footer: a request when more pages
        // exist, otherwise an immediate end.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (isHasMore) {
                mViewModel.getList(false)
            } else {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

}
