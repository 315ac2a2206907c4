/*
 * Shows the earnings screen: a two-page ViewPager2 holding the withdraw and exchange fragments
 * under a MagicIndicator tab strip, plus a cash label fed by WithDrawModel. initViews attaches the
 * pager adapter first, then builds the tab strip, whose title views read the pager's current item,
 * then registers the LiveData observers that both write the same cash label. onPause and onResume
 * share the isReBack flag, so the withdraw fragment is refreshed each time the screen comes back
 * but not on the first resume.
 */
package com.bralatia.xiangmi.core.ui.withdraw

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.viewmodel.WithDrawModel
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.suger.dp2pxf
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.utils.ViewPager2Helper
import com.bralatia.xiangmi.widgets.HeaderPageView
import com.bralatia.xiangmi.widgets.indicator.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 提现activity
 **/
@Route(path = "/core/activity/WithdrawActivity")
class WithDrawActivity : BaseActivity() {

    //是否从回退进行刷新
    var isReBack = false

    /**
     * Built in initMagicIndicator; being lateinit, it must not be read before initViews has run.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Activity-scoped model read by the observers in initViewModel; it survives configuration
     * changes.
     */
    private val mViewModel by viewModels<WithDrawModel>()

    // A recreated activity's pager restores its own pages (tagged "f" + position), so those are
    // taken first.
    val mWithDrawFragment by lazy { supportFragmentManager.findFragmentByTag("f0") as? WithDrawFragment ?: WithDrawFragment() }

    val mExchangeFragment by lazy { supportFragmentManager.findFragmentByTag("f1") as? ExchangeFragment ?: ExchangeFragment() }

    /**
     * Index order is the tab order and matches the adapter positions. Its size sets the tab count
     * while getItemCount is fixed at 2, so both must change together.
     */
    private val mTabTitles = arrayListOf("提现", "兑换")

    /**
     *  构造vp的适配器
     */
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        // Positions follow mTabTitles: 0 is 提现 and 1 is 兑换. The same lazy instances are always
        // returned, and they are the restored pages after a recreation, so onRefresh in onResume
        // reaches the fragment the pager holds.
        object : FragmentStateAdapter(this) {

            //有两个Fragment
            override fun getItemCount() = 2

            //创建Fragment
            override fun createFragment(position: Int): Fragment {
                // Any position other than 0 falls through to the exchange page.
                if (position == 0) {
                    return mWithDrawFragment
                } else {
                    return mExchangeFragment
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_withdraw
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)

        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "收益"

        // The adapter is attached before initMagicIndicator so that each title view reads the
        // pager's real current item.
        findViewById<ViewPager2>(R.id.vp).adapter = mPagerAdapter

        onClickNew(findViewById<ImageView>(R.id.iv_income_exchange)){
            // Opens the exchange detail screen through ARouter, with TYPE set to 0 in the extras.
            ARouter.getInstance().build("/core/activity/ExchangeDetailActivity")
                .with(
                    Bundle().apply {
                        putInt("TYPE",0)
                    }
                )
                .navigation()
        }

        initMagicIndicator()

        // Observers are registered last. Either LiveData overwrites tv_cash, so the label shows
        // whichever value arrived most recently.
        initViewModel()

    }

    override fun initEvents(rootView: View) {
        onClickNew(findViewById<HeaderPageView>(R.id.header_view).imageViewBack) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Records that the screen left the foreground, so the next onResume refreshes.
        isReBack = true
    }

    override fun onResume() {
        super.onResume()
        // Trace: the first onResume sees false, skips the refresh and flips the flag to true. Each
        // later onPause sets it to true, so every following onResume refreshes and then flips it
        // back to false. The net effect is a refresh on every resume except the first.
        if (isReBack) {
            mWithDrawFragment.onRefresh()
        }
        isReBack = !isReBack
    }

    private fun initViewModel() {
        mViewModel.exchangeBeanList.observe(this) {
            // Appends 元 to the cash value, so a cash of 12.5 reads 12.5元.
            findViewById<TextView>(R.id.tv_cash).text = "${it.cash}元"
        }

        mViewModel.withDrawBeanList.observe(this) {
            findViewById<TextView>(R.id.tv_cash).text = "${it.cash}元"
        }
    }


    @SuppressLint("Range")
    private fun initMagicIndicator() {
        // With scrollPivotX at 0.65, the selected title is placed at 65% of the strip's width
        // whenever the navigator scrolls.
        mCommonNavigator = CommonNavigator(this)
        //滚动中心点
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            //标题数量
            override fun getCount() = mTabTitles.size

            //标题样式设置
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：${index}")
                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)

                scaleTransitionPagerTitleView.paint.isFakeBoldText = true
                //设置缩放比例
                scaleTransitionPagerTitleView.minScale = 0.8f
                //设置字体大小
                scaleTransitionPagerTitleView.textSize = 20f
                scaleTransitionPagerTitleView.text = mTabTitles[index]
                //内边距
                scaleTransitionPagerTitleView.setPadding(
                    DensityHelper.dp2px(8),
                    0,
                    DensityHelper.dp2px(8),
                    0
                )
                //设置未选中时的颜色
                scaleTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.black_666)
                //设置选中时的颜色
                scaleTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.F918B1)
                //设置点击事件
                scaleTransitionPagerTitleView.setOnClickListener {
                    // Tapping a title only changes the pager page. The strip's own highlight is
                    // left to the pager binding made at the end of initMagicIndicator.
                    findViewById<ViewPager2>(R.id.vp).currentItem = index
                }

                //当前选中项设置颜色和大小
                if (findViewById<ViewPager2>(R.id.vp).currentItem == index) {
                    // Sets the initial look before any scroll callback arrives: the current page's
                    // title is at full scale and the others are at 0.8, the same value as
                    // minScale. For example, on page 0, tab 1 starts at 80% size in black_666.
                    scaleTransitionPagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_333
                        )
                    )
                    scaleTransitionPagerTitleView.scaleX = 1.0f
                    scaleTransitionPagerTitleView.scaleY = 1.0f
                } else {
                    scaleTransitionPagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_666
                        )
                    )
                    scaleTransitionPagerTitleView.scaleX = 0.8f
                    scaleTransitionPagerTitleView.scaleY = 0.8f

                }
                return scaleTransitionPagerTitleView
            }

            //指示器样式设置
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                //设置指示器宽度模式
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                // MODE_EXACTLY keeps the line a fixed 14dp wide rather than tracking the title
                // width. A 2dp radius on a 4dp height rounds the ends fully.
                indicator.lineHeight = dp2pxf(4)
                indicator.lineWidth = dp2pxf(14)
                indicator.roundRadius = dp2pxf(2)
                // The line's two edges use different interpolators, so it stretches and then
                // shrinks as it slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)

                indicator.yOffset = dp2pxf(4)

                indicator.setColors(Color.parseColor("#FF3838"))
                return indicator
            }
        }
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = mCommonNavigator
        val viewPager = findViewById<ViewPager2>(R.id.vp)
        // Bound last, once the navigator and the pager are both set up.
        ViewPager2Helper.bind(magicIndicator, viewPager)
    }
}
