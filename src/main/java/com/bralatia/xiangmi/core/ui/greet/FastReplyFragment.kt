/*
 * Shows a fixed-height bottom sheet whose ViewPager2 holds two reply pages, with a tab strip above
 * it that follows the pager. initViews sets the pager's adapter before it builds the tab strip,
 * because getTitleView reads vp.currentItem to style each title. The sheet dismisses itself when
 * the activity-scoped GreetViewModel's editDismissFlag becomes true, so code that shares that
 * ViewModel can close it. Its add button opens a separate text-input dialog and is hidden on the
 * second page.
 */
package com.bralatia.xiangmi.core.ui.greet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bralatia.xiangmi.base.BaseBottomSheetFragment
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.dialog.GreetTextInputFragment
import com.bralatia.xiangmi.core.viewmodel.GreetViewModel
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.dp2pxf
import com.bralatia.xiangmi.utils.ViewPager2Helper
import com.bralatia.xiangmi.widgets.indicator.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.frag_fastreply.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FastReplyFragment : BaseBottomSheetFragment() {

    /**
     * Tab order must match createFragment, where index 0 is FastReplyTxtFragment, and the list's
     * size must match getItemCount's 2, or tabs and pages fall out of step.
     */
    private val mTabTitles = arrayListOf<String>("常用语", "热聊话题")
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Scoped to the activity, so fragments that also use activityViewModels get this same instance
     * and can signal the sheet through editDismissFlag.
     */
    val mViewModel: GreetViewModel by activityViewModels()

    /**
     * Hosted by this fragment, so the pages live in its child fragment manager; lazy creation
     * happens on the first read in initViews.
     */
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                // Any position other than 0 yields the hot-topics page, so a larger item count
                // would repeat that page.
                return if (position == 0) {
                    FastReplyTxtFragment()
                } else
                    HotReplyTxtFragment()
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.frag_fastreply

    override fun initViews() {
        vp.adapter = mPagerAdapter
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The add button is not offered on the hot topics page
                tv_add.visibility = if (position == 1) View.INVISIBLE else View.VISIBLE
                super.onPageSelected(position)
            }
        })
        initMagicIndicator()

        // The sheet is the lifecycle owner, so updates are delivered only while it is started; a
        // value of false or null is ignored.
        mViewModel.editDismissFlag.observe(this) {
            if (it == true) {
                dismiss()
            }
        }

        iv_cancel.setOnClickListener {
            dismiss()
        }

        tv_add.setOnClickListener {
            val mGreetTextInputFragment = GreetTextInputFragment.newInstance()
            // Shown on parentFragmentManager, the manager hosting this sheet, not on the sheet's
            // own child manager.
            mGreetTextInputFragment.show(parentFragmentManager, "mGreetTextInputFragment")
        }
    }

    override fun getHeight(): Int {
        // Fixed sheet height of 448 dp, converted to pixels for the current screen density.
        return 448.dp2px()
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(requireContext());
        mCommonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads both tabs across the full navigator width instead of letting them
        // scroll.
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = ScaleTransitionPagerTitleView(context)
                pagerTitleView.paint.isFakeBoldText = true
                pagerTitleView.minScale = 0.8f
                pagerTitleView.textSize = 20f
                pagerTitleView.text = mTabTitles[index]
                pagerTitleView.setPadding(DensityHelper.dp2px(8), 0, DensityHelper.dp2px(8), 0)
                pagerTitleView.normalColor = Color.parseColor("#999999")
                pagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title only moves the pager; the bound indicator then follows the page
                // change.
                pagerTitleView.setOnClickListener {
                    vp.currentItem = index
                }
                // The starting scale matches minScale 0.8, and the colors match normalColor and
                // selectedColor, so titles look right before any scroll callback restyles them.
                if (vp.currentItem == index) {
                    pagerTitleView.scaleX = 1f
                    pagerTitleView.scaleY = 1f
                    pagerTitleView.setTextColor(Color.parseColor("#333333"))
                } else {
                    pagerTitleView.setTextColor(Color.parseColor("#999999"))
                    pagerTitleView.scaleX = 0.8f
                    pagerTitleView.scaleY = 0.8f
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth, 14 dp, regardless of the title's text
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dp2pxf(4)
                indicator.lineWidth = dp2pxf(14)
                indicator.roundRadius = dp2pxf(2)
                // The accelerating start edge and decelerating end edge make the line stretch and
                // then shrink while the user swipes between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dp2pxf(4)
                indicator.setColors(Color.parseColor("#000000"))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator

        // Linked only after the navigator is attached, so the pager's scroll and selection events
        // drive the indicator.
        ViewPager2Helper.bind(magic_indicator, vp)
    }

}
