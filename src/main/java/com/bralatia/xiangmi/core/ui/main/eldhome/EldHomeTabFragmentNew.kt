/*
 * Shows one home tab's users as a paged list. The fragment passes its typeCode to
 * EldHomeTabViewModel, which asks the home service for PAGE_SIZE users from offset 0 on a refresh
 * or from the stored offset on load-more, then posts a ReactiveData page. The observer replaces or
 * appends rows and ends load-more when hasMore is false. Pull-to-refresh, scrollToTopAndRefresh
 * and RefreshHomeListEvent all restart from offset 0, and tapping a row opens that user's
 * HomePageActivity.
 */
package com.bralatia.xiangmi.core.ui.main.eldhome

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.basic.RootListData
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.bean.events.RefreshHomeListEvent
import com.bralatia.xiangmi.bean.forms.HomeUsersForm
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomeService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.loadImage
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** One tab of the home tab: its users page by page, pull to refresh; a tap opens the user's profile page. */
class EldHomeTabFragmentNew : BaseFragment() {

    companion object {
        fun newInstance(typeCode: String) = EldHomeTabFragmentNew().apply { arguments = bundleOf("typeCode" to typeCode) }
    }

    private val viewModel by viewModels<EldHomeTabViewModel>()
    private val adapter = HomeUserAdapter()

    override fun getLayoutId() = R.layout.fragment_eld_home_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // typeCode must be set before the first load below, since every request reads it.
        viewModel.typeCode = requireArguments().getString("typeCode", "")
        val refresh = rootView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        rootView.findViewById<RecyclerView>(R.id.rv_users).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        refresh.setOnRefreshListener { viewModel.load(true) }
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.load(false) }
        adapter.setOnItemClickListener { _, _, position ->
            HomePageActivity.newInstance(requireActivity(), adapter.getItem(position).userId)
        }
        viewModel.page.observe(viewLifecycleOwner) { result ->
            refresh.isRefreshing = false
            // A result without data is treated as a failure and load-more is marked failed; a
            // failed refresh ends up here too.
            val page = result.t ?: return@observe adapter.loadMoreModule.loadMoreFail()
            // The page that starts the list replaces it; a later one is appended
            if (page.offset == page.list.size) adapter.setList(page.list) else adapter.addData(page.list)
            // When hasMore is false, load-more ends and no further page is requested. When it is
            // true, the next scroll to the end calls load(false).
            if (page.hasMore) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
        }
        viewModel.load(true)
    }

    fun scrollToTopAndRefresh() {
        // The view may be gone when this is called from outside, so the lookups are null-safe; the
        // load runs either way.
        view?.findViewById<RecyclerView>(R.id.rv_users)?.scrollToPosition(0)
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
        viewModel.load(true)
    }

    override fun isRegisterEventBus() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeListEvent(event: RefreshHomeListEvent) {
        viewModel.load(true)
    }

    class HomeUserAdapter : BaseQuickAdapter<NearbyUserVo, BaseViewHolder>(R.layout.item_home_user), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: NearbyUserVo) {
            holder.getView<SimpleDraweeView>(R.id.iv_avatar).loadImage(item.headPic, 56f, 56f)
            holder.setText(R.id.tv_nick, item.nickname)
        }
    }
}

/** A home tab's users: [load] asks the first page (refresh) or the next one into [page]. */
class EldHomeTabViewModel : BaseViewModel() {

    var typeCode = ""
    /**
     * The offset the server returned with the last page. A refresh ignores it and asks from 0, and
     * each successful reply overwrites it.
     */
    private var offset = 0
    val page = MutableLiveData<ReactiveData<RootListData<NearbyUserVo>>>()

    fun load(refresh: Boolean) {
        viewModelScope.launch {
            request({
                val data = Requests.create(HomeService::class.java)
                    .users(HomeUsersForm(typeCode, if (refresh) 0 else offset, PAGE_SIZE)).dataConvert<RootListData<NearbyUserVo>>()
                offset = data.offset
                // page is set only here and in the error branch, both on the main thread that
                // viewModelScope runs on.
                page.value = ReactiveData(NetStateType.SUCCESS, data)
            }, { page.value = it.convertError() })
        }
    }

    companion object {
        /** Users a page (small: the server's data holds few users). */
        const val PAGE_SIZE = 3
    }
}
