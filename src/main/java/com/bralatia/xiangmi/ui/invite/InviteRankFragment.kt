/*
 * Shows a paged invite ranking list, or an empty state whose button opens the invite share screen.
 * The lazy-load hook fetches the first page through the view model, and the adapter's load-more
 * listener requests each later page the same way. One observer handles every result: it appends
 * the rows, switches between the content and empty groups, and sets the load-more state.
 */
package com.bralatia.xiangmi.ui.invite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseLazyFragment
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.viewmodel.InviteViewModel

class InviteRankFragment : BaseLazyFragment() {


    val mViewModel by viewModels<InviteViewModel>()


    val mAdapter by lazy(LazyThreadSafetyMode.NONE) { InviteItemAdapter()  }


    override fun getLayoutId() = R.layout.frag_inviterank

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()

        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        with(rv){
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
            // Stops any ongoing fling before asking for the next page, so the list does not keep
            // scrolling while it loads.
            mAdapter.loadMoreModule.setOnLoadMoreListener {
                rv.stopScroll()
                mViewModel.queryInviteRank()
            }
            (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // With no item animator, newly appended pages show up without item animations.
            rv.itemAnimator = null
        }

    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<TextView>(R.id.tv_emptyaction)  .onClickNew {
            ARouter.getInstance()
                .build("/core/activity/InviteShareActivity")
                .withString(IntentParamKey.TYPE.name,"Invite")
                .navigation()
        }
    }

    override fun lazyLoadData() {
        mViewModel.queryInviteRank()
    }

    private fun initViewModel() {

        mViewModel.inviteRankData.observe(this){
            // Pages are appended and never replaced, so the empty check below counts every row
            // loaded so far. Only an empty first page shows the empty state.
            mAdapter.addData(it.list)
            if(mAdapter.data.isEmpty()){
                requireView().findViewById<Group>(R.id.group_content).hide()
                requireView().findViewById<Group>(R.id.group_empty).show()
            }
            else{
                requireView().findViewById<Group>(R.id.group_empty).hide()
                requireView().findViewById<Group>(R.id.group_content).show()
            }

            // Only the exact string "True" keeps paging open. Any other value ends it.
            if (it.hasMore == "True") {
                if (it.list.isEmpty()) {
                    // Paging ends even though the server reports more rows, because an empty page
                    // adds nothing to load.
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            } else {
                mAdapter.loadMoreModule.loadMoreEnd()
            }

        }
    }

}
