/*
 * Shows a paged list of invited friends from InviteViewModel, with today and total counts above
 * it. The first query comes from lazyLoadData and later ones from the adapter's load-more
 * listener, and each result arrives through inviteNumData. The observer appends the page, rewrites
 * the header, switches between the empty and content groups, and sets the load-more state from
 * hasMore.
 */
package com.bralatia.xiangmi.ui.invite

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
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
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.suger.bold
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.viewmodel.InviteViewModel

class InviteNumFragment : BaseLazyFragment() {
    val mViewModel by viewModels<InviteViewModel>()
    val mAdapter : InviteItemAdapter by lazy(LazyThreadSafetyMode.NONE) { InviteItemAdapter() }
    override fun getLayoutId(): Int {
        return R.layout.frag_invitenum
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter=mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Stops any fling so the list is not still moving while the next page is requested and
            // appended.
            requireView().findViewById<RecyclerView>(R.id.rv).stopScroll()
            mViewModel.queryInviteNum()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            //跳转主页逻辑
            val item = mAdapter.getItemOrNull(position)
            HomePageActivity.newInstance(requireActivity(),item!!.friendId.toLong())
        }
        (requireView().findViewById<RecyclerView>(R.id.rv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        requireView().findViewById<RecyclerView>(R.id.rv).itemAnimator=null
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<TextView>(R.id.tv_emptyaction).onClickNew {
            // Routes by path, using IntentParamKey.TYPE.name as the key and "Invite" as the value.
            ARouter.getInstance().build("/core/activity/InviteShareActivity").withString(IntentParamKey.TYPE.name, "Invite").navigation()
        }
    }

    /**
     * Fetches the first page; later pages come from the load-more listener.
     */
    override fun lazyLoadData() {
        mViewModel.queryInviteNum()
    }

    private fun initViewModel() {
        mViewModel.inviteNumData.observe(this) {
            // Both header counts are rewritten only when todayFriends is non-empty, so a result
            // with an empty todayFriends leaves the earlier header text in place.
            if (it.extData.todayFriends.isNotEmpty()) {
                val tvAwardToday = requireView().findViewById<TextView>(R.id.tv_awardToday)
                tvAwardToday.bold()
                val sb = SpannableStringBuilder()
                sb.append("今日邀请：")
                // The start is taken before the count is appended and the end after, so only the
                // count is orange. "今日邀请：" is 5 chars, so a count of "3" spans 5 to 6.
                sb.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF9416")),
                    sb.length,
                    sb.append(it.extData.todayFriends).length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvAwardToday.text = SpannedString(sb)

                val tvAwardAccumulation =
                    requireView().findViewById<TextView>(R.id.tv_award_accumulation)
                tvAwardAccumulation.bold()
                val sb2 = SpannableStringBuilder()
                sb2.append("总邀请：")
                sb2.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF9416")),
                    sb2.length,
                    sb2.append(it.extData.totalFriends).length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvAwardAccumulation.text = SpannedString(sb2)
            }
            // addData appends, so each response is added after the rows already shown.
            mAdapter.addData(it.list)
            // This checks all loaded rows, so an empty later page keeps the list visible; only an
            // empty first result shows the empty group.
            if (mAdapter.data.isEmpty()) {
                requireView().findViewById<Group>(R.id.group_content).hide()
                requireView().findViewById<Group>(R.id.group_empty).show()
            } else {
                requireView().findViewById<Group>(R.id.group_empty).hide()
                requireView().findViewById<Group>(R.id.group_content).show()

            }
            // Only the exact string "True" keeps paging open; any other value, including "true",
            // ends it.
            if (it.hasMore=="True"){
                // An empty page ends paging even when more is reported, so the listener stops
                // requesting.
                if (it.list.isEmpty()){
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }else{
                    // Marks this load as done, so reaching the end again fires the listener for
                    // the next page.
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }else{
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }

        }
    }


}
