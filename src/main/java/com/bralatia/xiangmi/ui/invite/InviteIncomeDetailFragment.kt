/*
 * Shows a friend-invite earnings screen with two paged lists, today's and cumulative, each loaded
 * through the view model with a "Today" or "Total" key. initViews registers the LiveData observers
 * first, then attaches each RecyclerView to its own adapter and load-more listener. initEvents
 * swaps which list is visible using the selected state of two tabs. lazyLoadData requests the
 * first page of both lists. Each observer appends rows and sets load-more state; the today
 * observer also fills both reward headers, and the total observer picks between the content and
 * empty groups.
 */
package com.bralatia.xiangmi.ui.invite

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.frag_inviteincomedetail.view.*

class InviteIncomeDetailFragment : BaseLazyFragment() {

    // One view model instance serves both queries and both observers.
    val mViewModel by viewModels<InviteViewModel>()

    // Each tab has its own adapter so rows and load-more state build up separately; the lazy
    // holder has no synchronization, so access must stay on one thread.
    val todayAdapter by lazy(LazyThreadSafetyMode.NONE) { InviteItemAdapter() }

    val totalAdapter by lazy(LazyThreadSafetyMode.NONE) { InviteItemAdapter() }

    override fun getLayoutId() = R.layout.frag_inviteincomedetail

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        with(requireView().rv) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = todayAdapter
        }
        with(requireView().rvtotal) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = totalAdapter
        }
        // Only the tab key is passed and no page index, so paging position is kept outside this
        // fragment.
        todayAdapter.loadMoreModule.setOnLoadMoreListener {
            requireView().rv.stopScroll()
            mViewModel.queryInviteEarningDetail("Today")
        }
        totalAdapter.loadMoreModule.setOnLoadMoreListener {
            requireView().rvtotal.stopScroll()
            mViewModel.queryInviteEarningDetail("Total")
        }
        todayAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = todayAdapter.getItemOrNull(position)!!
            // The tapped row's friendId is converted to Long to open that friend's home page.
            HomePageActivity.newInstance(requireActivity(), bean.friendId.toLong())
        }
        totalAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = totalAdapter.getItemOrNull(position)!!
            HomePageActivity.newInstance(requireActivity(), bean.friendId.toLong())
        }
        (requireView().rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (requireView().rvtotal.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // A null animator disables every item animation, including the insert animation when a
        // page is appended.
        requireView().rv.itemAnimator = null
        requireView().rvtotal.itemAnimator = null
        // The today tab starts selected to match rv being the visible list; the tab handlers read
        // isSelected to decide whether to switch.
        requireView().tv_today.isSelected = true
    }

    override fun initEvents(rootView: View) {
        requireView().tv_accumulation.onClickNew {
            // Tapping the tab that is already active does nothing.
            if (!requireView().tv_accumulation.isSelected) {
                requireView().tv_today.isSelected = false
                requireView().tv_accumulation.isSelected = true
                requireView().rv.hide()
                requireView().rvtotal.show()
            }
        }
        requireView().tv_today.onClickNew {
            if (!requireView().tv_today.isSelected) {
                requireView().tv_accumulation.isSelected = false
                requireView().tv_today.isSelected = true
                requireView().rvtotal.hide()
                requireView().rv.show()
            }
        }
        requireView().tv_emptyaction.onClickNew {
            // The empty-state button opens the share screen through its ARouter path, with TYPE
            // set to "Invite".
            ARouter.getInstance().build("/core/activity/InviteShareActivity")
                .withString(IntentParamKey.TYPE.name, "Invite").navigation()
        }
    }

    override fun lazyLoadData() {
        // Both first pages load together, so the cumulative empty state is settled even while the
        // today tab is showing.
        mViewModel.queryInviteEarningDetail("Today")
        mViewModel.queryInviteEarningDetail("Total")
    }

    private fun initViewModel() {
        mViewModel.inviteearnitembeanToday.observe(this) {
            // Both headers update only when todayCash has text; totalCash is shown whenever that
            // holds, even if it is itself empty.
            if (it.extData.todayCash.length > 0) {
                requireView().tv_awardToday.bold()
                val ssb = SpannableStringBuilder()
                ssb.append("今日奖励：")
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FF9416"))
                // The orange span starts after the prefix: "今日奖励：" is 5 chars, so a cash value
                // "12.5" covers 5 to 9 and only those chars are coloured.
                var spannableStringBuilderLenth = ssb.length
                ssb.append(it.extData.todayCash)
                ssb.setSpan(
                    foregroundColorSpan,
                    spannableStringBuilderLenth,
                    ssb.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                requireView().tv_awardToday.text = SpannedString(ssb)
                requireView().tv_award_accumulation.bold()
                val totalSsb = SpannableStringBuilder()
                totalSsb.append("总奖励：")
                val totalColorSpan = ForegroundColorSpan(Color.parseColor("#FF9416"))
                // The same start variable is reused for the 4-char prefix "总奖励：".
                spannableStringBuilderLenth = totalSsb.length
                totalSsb.append(it.extData.totalCash)
                totalSsb.setSpan(
                    totalColorSpan,
                    spannableStringBuilderLenth,
                    totalSsb.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                requireView().tv_award_accumulation.text = SpannedString(totalSsb)
            }
            // addData appends, so rows from every page accumulate.
            todayAdapter.addData(it.list)
            // Only the exact string "True" keeps paging open; any other value, including "true",
            // ends it.
            if ("True" == it.hasMore) {
                if (it.list.isEmpty()) {
                    // An empty page ends paging even when the response claims more remain.
                    todayAdapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    // Marks this page done so a later scroll can fire the load-more listener
                    // again.
                    todayAdapter.loadMoreModule.loadMoreComplete()
                }
            } else {
                todayAdapter.loadMoreModule.loadMoreEnd()
            }
        }
        mViewModel.inviteearnitembeanTotal.observe(this) {
            totalAdapter.addData(it.list)
            // The check uses all accumulated rows, not just this page, so a later empty page keeps
            // earlier rows visible.
            if (totalAdapter.data.isEmpty()) {
                requireView().group_content.hide()
                requireView().group_empty.show()
            } else {
                requireView().group_empty.hide()
                requireView().group_content.show()
            }
            if ("True" == it.hasMore) {
                if (it.list.isEmpty()) {
                    totalAdapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    totalAdapter.loadMoreModule.loadMoreComplete()
                }
            } else {
                totalAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

}
