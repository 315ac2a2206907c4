/*
 * Builds the invite screen from three parts. The view model loads the basic invite data, and an
 * observer fills the invite-code line and two styled rate lines from it. A three-page ViewPager2
 * of fragments is linked to a MagicIndicator tab strip. The copy and invite buttons act on the
 * code stored from the last result. In initViews, the observer is registered before the query, and
 * the pager adapter is set before the indicator is built and bound.
 */
package com.bralatia.xiangmi.ui.invite

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ClipboardUtils
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.suger.bold
import com.bralatia.xiangmi.suger.dp2pxf
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.ui.web.WebFragment
import com.bralatia.xiangmi.utils.ViewPager2Helper
import com.bralatia.xiangmi.viewmodel.InviteViewModel
import com.bralatia.xiangmi.widgets.indicator.ScaleTransitionPagerTitleView

import com.alibaba.android.arouter.launcher.ARouter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class InviteUserActivity : BaseActivity() {

    /**
     * Scoped to this activity and created on first access.
     */
    private val mInviteViewModel by viewModels<InviteViewModel>()

    /**
     * Empty until the first inviteBasic result arrives, so the copy handler does nothing before
     * then.
     */
    private var inviteCode: String = ""


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {


        initViewModel()
        // The adapter must be in place before initMagicIndicator, because the title views read
        // currentItem from this pager and the helper binds to it.
        findViewById<ViewPager2>(R.id.vp).adapter = mPagerAdapter
        initMagicIndicator()


        // Results arrive only through the inviteBasic observer registered just above.
        mInviteViewModel.queryInviteBasic()
    }

    private fun initViewModel() {

        // Each emission rewrites all three text views and sets the rules click handler again.
        mInviteViewModel.inviteBasic.observe(this) {
            findViewById<TextView>(R.id.tv_inviteCode).run {
                bold()
                // Kept in a field so the copy button can use it later without the data object.
                inviteCode = it.inviteCode
                text = "我的邀请码： " + it.inviteCode

            }

            findViewById<TextView>(R.id.tv_friendrecharge).run {
                bold()
                this@InviteUserActivity.findViewById<TextView>(R.id.tv_friendrecharge).text = SpannedString(
                    SpannableStringBuilder().run {
                        append("好友充值的 ")
                        // The size is 26 with dip set to true, so it is measured in dp rather than
                        // raw pixels.
                        val sizeSpan = AbsoluteSizeSpan(26, true)
                        // begin and beginColor are both read after the prefix, so both spans cover
                        // exactly the appended rate. For example, a six-character prefix followed
                        // by "10%" gives spans over 6 to 9.
                        val begin = length
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF9416"))
                        val beginColor = length
                        append(it.rcPresentRate)

                        // INCLUSIVE_EXCLUSIVE lets text typed at the span start join the span, but
                        // text at its end does not. The builder is then frozen into a
                        // SpannedString.
                        setSpan(colorSpan, beginColor, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(sizeSpan, begin, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                        // Returns the builder from run so it can be wrapped.
                        this
                    })

            }

            findViewById<TextView>(R.id.friendearn).run {
                bold()
                this@InviteUserActivity.findViewById<TextView>(R.id.friendearn).text = SpannedString(
                    SpannableStringBuilder().run {
                        // Uses the same span layout as the recharge line, applied to the income
                        // rate.
                        append("好友收益的 ")
                        val sizeSpan = AbsoluteSizeSpan(26, true)
                        val begin = length
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF9416"))
                        val beginColor = length
                        append(it.icPresentRate)

                        setSpan(colorSpan, beginColor, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(sizeSpan, begin, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                        this
                    })


            }

            findViewById<TextView>(R.id.tv_ruler).onClickNew { _ ->
                val webFragment =
                    WebFragment.newInstance("https://www.baidu.com/");
                // Shows the web page as a dialog fragment under a fixed tag.
                webFragment.show(
                    supportFragmentManager, "webfragment"
                )

            }
        }


    }

    override fun initEvents(rootView: View) {

        findViewById<TextView>(R.id.tv_copy).onClickNew {

            if (inviteCode.isNotEmpty()) {
                ClipboardUtils.copyText(inviteCode)
                Toast.makeText(this@InviteUserActivity, "复制成功", Toast.LENGTH_SHORT).show()
            }


        }

        findViewById<TextView>(R.id.tv_invite).onClickNew {
            // Navigates by route path through ARouter and passes the page type under the TYPE key.
            ARouter.getInstance().build("/core/activity/InviteShareActivity")
                .withString(IntentParamKey.TYPE.name, "Invite")
                .navigation()


        }


    }

    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * The order must match createFragment: title index 0, 1 and 2 map to the income, count and
     * rank fragments.
     */
    private val mTabTitles = arrayListOf("收益明细", "邀请人数", "排行榜")
    private val mPagerAdapter: FragmentStateAdapter by lazy {

        object : FragmentStateAdapter(this) {
            /**
             * Any position above 1 falls through to the rank fragment.
             */
            override fun createFragment(position: Int): Fragment = when (position) {

                0 -> InviteIncomeDetailFragment()
                1 -> InviteNumFragment()

                else -> InviteRankFragment()
            }

            /**
             * Fixed at 3, which matches the three tab titles.
             */
            override fun getItemCount() = 3
        }
    }


    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this).apply {
            scrollPivotX = 0.65f
        }
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            // The color and scale are set here from the pager's current page so the first render
            // matches. ScaleTransitionPagerTitleView then moves between 0.8 and 1 while the pager
            // scrolls.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info(
                    "getTitleView："
                            + index
                )
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.paint.isFakeBoldText = true
                titleView.minScale = 0.8F
                titleView.textSize = 20F
                titleView.text = mTabTitles[index]
                titleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                titleView.normalColor = Color.parseColor("#6D6767")
                titleView.selectedColor = Color.parseColor("#8826EE")
                // Tapping a tab moves the pager. The pager then moves the indicator through the
                // binding below.
                titleView.setOnClickListener { findViewById<ViewPager2>(R.id.vp).currentItem = index }
                if (findViewById<ViewPager2>(R.id.vp).currentItem == index) {
                    titleView.setTextColor(Color.parseColor("#8826EE"))
                    titleView.scaleX = 1f
                    titleView.scaleY = 1f
                } else {
                    titleView.setTextColor(Color.parseColor("#6D6767"))
                    titleView.scaleX = 0.8f
                    titleView.scaleY = 0.8f
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 14dp, whatever the width
                // of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = 4.dp2pxf()
                indicator.lineWidth = 14.dp2pxf()
                indicator.roundRadius = 2.dp2pxf()
                // The line's start edge speeds up and its end edge slows down, so the line
                // stretches and then catches up during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = 4.dp2pxf()
                indicator.setColors(Color.parseColor("#8826EE"))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // Forwards the pager's scroll and page-select events to the indicator, keeping the tab
        // highlight in step with swipes.
        ViewPager2Helper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager2>(R.id.vp))

    }

    override fun getLayoutId(): Int = R.layout.act_inviteuser


}
