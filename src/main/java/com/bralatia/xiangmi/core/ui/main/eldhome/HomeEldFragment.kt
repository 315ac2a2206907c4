/*
 * Runs a home screen with a row of category shortcuts, a tabbed ViewPager2 with a scaling title
 * indicator, and a banner of heads that opens FateFragment. initViews wires things in order:
 * observers on the fragment's own view model and on the activity-scoped MainConnectViewModel, then
 * the pager, then the indicator. lazyLoadData shows the loading view and asks the view model for
 * info. When a tab list arrives, the loading view is hidden and renderTabUi copies the tabs into
 * mTabTitles, which the title adapter, the page callback and switchToTab all read by position. The
 * head lists, the greeting flag and the show counter have public getters and setters, so other
 * code can read or replace them.
 */
package com.bralatia.xiangmi.core.ui.main.eldhome

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.base.BaseFragment
import com.bralatia.xiangmi.base.BaseLazyFragment
import com.bralatia.xiangmi.base.dialog.AccostDialog
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.bean.beans.HomeFeatureBean
import com.bralatia.xiangmi.bean.beans.PagerTab
import com.bralatia.xiangmi.bean.beans.UserAuthEventBean
import com.bralatia.xiangmi.core.ui.dialog.FateFragment
import com.bralatia.xiangmi.core.ui.dialog.GreetSettingTipsDialog
import com.bralatia.xiangmi.core.ui.homepage.OneKeyStrikeupFragment
import com.bralatia.xiangmi.core.viewmodel.MainConnectViewModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.interfaces.routerservice.AppCommonService
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.OrderDialogManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.dp2pxf
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onAdapterClickNew
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.reduceDragSensitivity
import com.bralatia.xiangmi.suger.reportClick
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.TimeUtils
import com.bralatia.xiangmi.utils.ViewPager2Helper
import com.bralatia.xiangmi.widgets.CommonPagerIndicator
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.bralatia.xiangmi.widgets.indicator.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HomeEldFragment : BaseLazyFragment() {
    companion object {
        fun newInstance(): HomeEldFragment {
            return HomeEldFragment()
        }
    }
    /**
     * Read by showOneKey. Once it is true, later calls fetch greeting data only when the stored
     * login date is not today.
     */
    private var oneKeyOpened = false    //一键搭讪弹窗展示标识
    /**
     * Set by renderTabUi. While it is true, later successful tabList emissions only hide the
     * loading view and do not rebuild the tabs.
     */
    private var hasRenderTab = false      //是否已经渲染菜单
    /**
     * Assigned only in initMagicIndicator. refreshTabList with a non-empty tab list before that
     * call would throw UninitializedPropertyAccessException.
     */
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Counts showOneKey calls for a new user before the first fetch; the fetch happens when the
     * count reaches 2.
     */
    private var showCount = 0  //弹窗出现次数

    private val viewModel by viewModels<HomeEldViewModel>()
    /**
     * Scoped to the host activity, so this instance and its homeInfo outlive this fragment's own
     * view model.
     */
    private val mMainConnectViewModel by activityViewModels<MainConnectViewModel>()

    //顶部菜单
    private val mTabTitles = ArrayList<PagerTab>()

    private fun initViewModel() {
        viewModel.fateData.observe(this){
            if(it.videoHeads.isNotEmpty()){

                // Any exception thrown while setting up the banner is caught and dropped, for
                // example from requireView() once the view is gone. The banner then keeps its
                // previous state.
                try {
                    if (SessionUtils.isMale() && it.videoHeads.size > 0) {
                        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setAdapter(fatebannerAdapter)
                        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setDelegate(fatebannerItemClick)
                        // The outline provider together with clipToOutline clips the banner's
                        // drawing to the outline that fateOutlineProvider supplies.
                        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).outlineProvider = fateOutlineProvider()
                        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).clipToOutline = true
                        requireView().findViewById<ConstraintLayout>(R.id.con_fate).show()
                        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).show()
                        showFateAd(it.videoHeads)
                        // Each emission replaces the voice heads.
                        audioHeads.clear()
                        audioHeads.addAll(it.voiceHeads)
                    }
                }catch (e : Exception){

                }

            }

        }
        viewModel.onekeyStrikeup.observe(this) {
            if (it.list.isNotEmpty()) {
                // The greeting dialog is queued through OrderDialogManager instead of being shown
                // directly; an empty list queues nothing.
                OrderDialogManager.addGlobalOrderDialog(OneKeyStrikeupFragment.newInstance(it.list))
            }
        }
        viewModel.tabList.observe(this) { response ->
            if (response.state == NetStateType.SUCCESS) {
                logger.info("收到本地数据 hasRenderTab 1 $hasRenderTab")
                // Every successful emission hides the loading view and shows the tabs, even when
                // rendering is skipped below.
                showSuccess()
                if (!hasRenderTab) {
                    // The tabs come from the view model's tabTitles, not from the response. A null
                    // defaultTab skips switchToTab, so the pager stays on its current page.
                    renderTabUi(viewModel.tabTitles, null)
                }
            }
        }
        mMainConnectViewModel.homeInfo.observe(this) { info ->
            if (info == null) {
                // A null homeInfo is ignored. An empty featuresList also keeps the category row's
                // last list.
                return@observe
            }
            logger.info("收到homeInfo数据 hasRenderTab 2 $hasRenderTab")
            if (info.featuresList.isNotEmpty()) {
                categoryAdapter.setNewInstance(info.featuresList)
            }
            // launchWhenResumed holds homeInfoUpdate until the fragment is resumed. The coroutine
            // runs in the fragment's lifecycleScope.
            lifecycleScope.launchWhenResumed {
                homeInfoUpdate(info,this@HomeEldFragment)
            }
        }
        viewModel.homeExtDataInfo.observe(this) { data ->
            if (data.perfectInfoAwardValue.isEmpty()) {
                // The tip frame is visible only while there is an award value to show.
                requireView().findViewById<FrameLayout>(R.id.ll_home_ext).hide()
            } else {
                requireView().findViewById<FrameLayout>(R.id.ll_home_ext).show()
            }
            if (data.popChatUp) {
                // Every emission with popChatUp set shows a new dialog through the activity's
                // fragment manager.
                AccostDialog.newInstance(data.chatUpCount)
                    .show(requireActivity().supportFragmentManager, "mAccostDialog")
            }
        }
        viewModel.newUserRewardInfoData.observe(this) {
            if (it != null) {
                val greetSettingTipsDialog =
                    GreetSettingTipsDialog()
                // The dialog is shown first and given its task items after that; a null reward
                // info shows nothing.
                greetSettingTipsDialog.show(childFragmentManager, "mGreetSettingTipsDialog")
                greetSettingTipsDialog.setTaskList(it.items)
            }
        }
        // Requests the heads once at setup. FreshHeader sends the same request again later.
        viewModel.getFateMessage()
    }

    fun onRefresh(){
        // Reloads only the extra data behind the award tip and the chat-up popup. Tabs and heads
        // are not reloaded here.
        viewModel.getSocialHomeExtData()
    }
    fun FreshHeader(){
        viewModel.getFateMessage()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_eld_home_container
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.UserAuthChangeProcessor{
            override fun process(data: UserAuthEventBean) {
                // Edits the held homeInfo object in place. No new value is set, so homeInfo
                // observers do not run again, and nothing happens while homeInfo is null.
                mMainConnectViewModel.homeInfo.value?.videoMatch = data.videoMatch
            }

        })
        initViewModel()
        initViewPager()
        // Assigns mCommonNavigator, which refreshTabList needs once tabs are rendered.
        initMagicIndicator()
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_category).adapter = categoryAdapter

        // A stale position with no item is ignored. Every item goes through AppHelper.openTouch,
        // and FamilyTab items also log an event through the router-provided AppCommonService,
        // which is skipped when the service cannot be resolved.
        categoryAdapter.onAdapterClickNew { adapter, view, position ->
            val bean = categoryAdapter.getItemOrNull(position)
                ?: return@onAdapterClickNew
            AppHelper.openTouch(bean.touchType, bean.touchValue)
            if(bean.touchType == "FamilyTab"){ //家族入口点击
                (ARouter.getInstance().build("/app/service/AppCommonService")
                    .navigation() as? AppCommonService)?.apply {
                    umengEvent("family_home_enter")
                }
            }
        }
        // The top text and the top icon open the same NearbyFilterDialog.
        requireView().findViewById<TextView>(R.id.tv_top_one).onClickNew {
            NearbyFilterDialog().show(
                requireActivity(), "NearbyFilterDialog"
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_top_one).onClickNew {
            NearbyFilterDialog().show(
                requireActivity(), "NearbyFilterDialog"
            )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_strike_up).onClickNew {
            viewModel.queryOneKeyGreet()
        }
        requireView().findViewById<FrameLayout>(R.id.ll_home_ext)
            .onClickNew {
                // Reports the click, then asks the view model for the list. Whether this frame is
                // visible is decided by the homeExtDataInfo observer.
                reportClick("PerfectInfoTipClickGo")
                viewModel.requestList()
            }
    }

    /**
     * Created on first access; the same instance is attached to rv_category and filled from
     * homeInfo.
     */
    private val categoryAdapter: BaseQuickAdapter<HomeFeatureBean, BaseViewHolder> by lazy {
        HomeEldCategoryAdapter(this, R.layout.item_home_feature)
    }

    /**
     * Splits the screen width, less 70dp, into four columns. At 1080px wide and density 3, 70dp is
     * 210px, so the result is (1080 - 210) / 4 = 217 with integer division.
     */
    private var itemWidth = (ScreenUtils.getScreenWidth() - dp2px(70)) / 4
    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = mPagerAdapter
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Only NearBy and RecentUser tabs log an event. Other codes, and positions outside
            // mTabTitles, do nothing.
            override fun onPageSelected(position: Int) {
                //根据角标来确定当前位置
                val tab = mTabTitles.getOrNull(position) ?: return
                if (tab.typeCode == "NearBy") {
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.apply {
                        umengEvent("home_tab_nearby_click")
                    }
                } else if (tab.typeCode == "RecentUser") {
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.apply {
                        umengEvent("home_tab_new_click")
                    }
                }

            }
        })
        requireView().findViewById<ViewPager2>(R.id.view_pager).reduceDragSensitivity(2)
    }

    /**
     * Filled in place by showFateAd. setVideoHeads swaps the list reference, and the next
     * showFateAd then clears and refills whichever list is held.
     */
    private var videoHeads = mutableListOf<String>()

    fun getVideoHeads(): MutableList<String> {
        return videoHeads
    }
    fun setVideoHeads(videoHeads : MutableList<String>) {
        this@HomeEldFragment.videoHeads = videoHeads
    }
    private var audioHeads = mutableListOf<String>()
    fun getAudioHeads(): MutableList<String> {
        return audioHeads
    }
    fun setAudioHeads(audioHeads : MutableList<String> ) {
        this@HomeEldFragment.audioHeads = audioHeads
    }

    private val fatebannerAdapter by lazy {
        BGABanner.Adapter<ImageView, String> { banner, view, url, i ->
            url?.let {
                // Loads each URL as a circular image into the banner's ImageView; a null URL
                // leaves the view untouched.
                GlideUtil.loadCircular(requireActivity(), it, view, 14)
            }
        }
    }

    private fun showFateAd(adList: List<String>) {
        // Each getFateMessage emission replaces the heads, as the banner shows only the new adList.
        videoHeads.clear()
        videoHeads.addAll(adList)
        requireView().findViewById<BGABanner>(R.id.mess_bga_fate).setData(adList,null)
        // Autoplay runs only with two or more heads. With one head the banner shows a single still
        // item, and any earlier autoplay is stopped.
        if(adList.size > 1){
            requireView().findViewById<BGABanner>(R.id.mess_bga_fate).startAutoPlay()
        }else{
            requireView().findViewById<BGABanner>(R.id.mess_bga_fate).stopAutoPlay()
        }
    }
    private val fatebannerItemClick by lazy {
        BGABanner.Delegate<ImageView, String> { banner, itemView, model, position ->
            FateFragment.newInstance(videoHeads as ArrayList<String>,audioHeads as ArrayList<String>)
                .show(this@HomeEldFragment.parentFragmentManager, "mFateFragment")

        }
    }
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        HomeEldPagerAdapter(this)
    }

    /**
     * 初始化顶部 MagicIndicator
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.scrollPivotX = 0.65f

        mCommonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads mTabTitles live. The navigator sees changes only after refreshTabList
                // calls notifyDataSetChanged.
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                this@HomeEldFragment.logger.info("getTitleView：$index")
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                // The font asset is loaded again for each title view that is built.
                simplePagerTitleView.typeface = Typeface.createFromAsset(context.assets, "fonts/Alibaba-PuHuiTi-Heavy.ttf")
                simplePagerTitleView.minScale = 0.7f
                simplePagerTitleView.textSize = 24f
                simplePagerTitleView.text = mTabTitles[index].typeName
                simplePagerTitleView.setPadding(DensityHelper.dp2px(7), 0, DensityHelper.dp2px(7), 0)
                //选中文字颜色
                simplePagerTitleView.normalColor = ContextCompat.getColor(context,R.color.E9797)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context,R.color.black_333)

                simplePagerTitleView.setOnClickListener {
                    // The plain currentItem setter moves to the tapped page with smooth scrolling.
                    requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = index
                }

                // The starting look follows the pager's current page: that title is dark at 1.4
                // scale, and every other title is grey at 0.7.
                if(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem == index){
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context,R.color.black_333))
                    simplePagerTitleView.scaleX = 1.4f //设置字体大小
                    simplePagerTitleView.scaleY = 1.4f //设置字体大小
                } else{
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context,R.color.E9797))
                    simplePagerTitleView.scaleX = 0.7f
                    simplePagerTitleView.scaleY = 0.7f
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // With zero or one tab, no indicator drawable is shown.
                if (mTabTitles.size <= 1) return null
                val indicator = CommonPagerIndicator(context)
                // coerceAtMost keeps the shorter screen side. For example,
                // 1080x2400 gives 1080, which takes the 46dp/10dp branch. Sides of 1080 through
                // 1260 use 46dp wide with a 10dp offset; sides above 1260 or below 1080 use 52dp
                // with 12dp.
                val screenMin = ScreenUtils.getScreenHeight().coerceAtMost(ScreenUtils.getScreenWidth())
                when {
                    screenMin > 1260 -> {
                        indicator.mode = 2
                        indicator.setDrawableHeight(dp2pxf(14))
                        indicator.setDrawableWidth(dp2pxf(52))
                        indicator.yOffset = dp2pxf(12)
                    }
                    screenMin == 1260 -> {
                        indicator.mode = 2
                        indicator.setDrawableHeight(dp2pxf(14))
                        indicator.setDrawableWidth(dp2pxf(46))
                        indicator.yOffset = dp2pxf(10)
                    }
                    screenMin >= 1080 -> {
                        indicator.mode = 2
                        indicator.setDrawableHeight(dp2pxf(14))
                        indicator.setDrawableWidth(dp2pxf(46))
                        indicator.yOffset = dp2pxf(10)
                    }
                    else -> {
                        indicator.mode = 2
                        indicator.setDrawableHeight(dp2pxf(14))
                        indicator.setDrawableWidth(dp2pxf(52))
                        indicator.yOffset = dp2pxf(12)
                    }
                }
                // Every size branch uses the same main_change2 drawable; the branches differ only
                // in width and offset.
                indicator.setIndicatorDrawable(
                    ResourcesCompat.getDrawable(requireActivity().resources,
                        R.mipmap.main_change2,null))

                return indicator
            }
        })

        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)!!.navigator = mCommonNavigator
        ViewPager2Helper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator)!!,requireView().findViewById<ViewPager2>(R.id.view_pager)!!)
    }

    internal fun renderTabUi(tabTitles: ArrayList<PagerTab>, defaultTab: String?) {
        // Replaces the tabs wholesale. Duplicates or a new order are copied exactly as given.
        mTabTitles.clear()
        mTabTitles.addAll(tabTitles)
        refreshTabList(defaultTab)
        hasRenderTab = true
    }

    private fun refreshTabList(currentTab: String? = null) {
        // An empty list returns before either adapter is notified, so the old pages and titles
        // stay on screen.
        if (mTabTitles.isEmpty()) return
        mPagerAdapter.notifyDataSetChanged()
        mCommonNavigator.notifyDataSetChanged()
        if (!currentTab.isNullOrEmpty()) {
            // A null or empty tab code leaves the current page as it is.
            switchToTab(currentTab)
        }
    }

    fun switchToTab(currentTabCode: String) {
        // Returns early when the fragment is not attached, because requireView would otherwise
        // throw.
        if (!isAdded) return
        if (mTabTitles.isEmpty()) return
        var position = mTabTitles.indexOfFirst { currentTabCode == it.typeCode }
        // Example: with codes [Recommend, NearBy], "NearBy" gives 1. An unknown code gives -1,
        // which falls back to 0, the first tab. The jump is made without animation.
        if (position < 0) position = 0
        if (mPagerAdapter.itemCount >= position) {
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        }
    }

    fun scrollToTop() {
        val index = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem
        if (mTabTitles.isEmpty()) return
        // Only the two known page types scroll and refresh. Other page types, or a page not
        // created yet (null), are ignored.
        when (val fragment = getFragment(index)) {
            is RecommendTabFragment -> {
                fragment.scrollToTopAndRefresh()
            }
            is EldHomeTabFragmentNew -> {
                fragment.scrollToTopAndRefresh()
            }
        }
    }

    internal fun showSuccess() {
        requireView().findViewById<FrameLayout>(R.id.loading_view).hide()
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).show()
        requireView().findViewById<ViewPager2>(R.id.view_pager).show()
    }

    override fun lazyLoadData() {
        logger.info("hasRenderTab 3 $hasRenderTab")
        requireView().findViewById<FrameLayout>(R.id.loading_view).show()
        viewModel.queryInfo()
    }

    fun getOneKeyOpened(): Boolean {
        return oneKeyOpened
    }

    fun setOneKeyOpened(oneKeyOpened: Boolean) {
        this.oneKeyOpened = oneKeyOpened
    }

    fun getShowCount(): Int {
        return showCount
    }

    fun setShowCount(showCount: Int) {
        this.showCount = showCount
    }

    internal fun showOneKey() {
        // Both user kinds behave the same once oneKeyOpened is true. They differ only in how many
        // calls it takes to make the first fetch.
        if (HuanViewModelManager.huanQueViewModel.newUserFlag.value == true) {
            if (oneKeyOpened) {
                val loginInDate = HuanViewModelManager.shareDataViewModel.loginInDate

                //第二次以及第二次之后打开首页但是不是今天登录
                if (!TimeUtils.isToday(loginInDate)) {
                    viewModel.getOneKeyStrikeup()
                }
            } else {
                // Example for a new user: the first call raises the count to 1 and does nothing;
                // the second raises it to 2, fetches and sets oneKeyOpened.
                showCount++
                if (showCount == 2) {
                    viewModel.getOneKeyStrikeup()

                    oneKeyOpened = true
                }
            }
        } else {
            if (oneKeyOpened) {
                val loginInDate = HuanViewModelManager.shareDataViewModel.loginInDate

                //第二次以及第二次之后打开首页但是不是今天登录
                if (!TimeUtils.isToday(loginInDate)) {
                    viewModel.getOneKeyStrikeup()
                }
            } else {
                // A user who is not new gets the fetch on the first call.
                viewModel.getOneKeyStrikeup()

                oneKeyOpened = true
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)

        val index = requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem

        // Does nothing while the pager has no pages. Otherwise the current page fragment gets the
        // change only if it is a BaseFragment.
        if (mPagerAdapter.itemCount<=0){return}
        when (val fragment = getFragment(index)) {
            is BaseFragment -> {
                fragment.onParentHiddenChanged(hidden)
            }
        }
    }

    fun getFragment(position: Int): Fragment? {
        // FragmentStateAdapter tags each page fragment it adds as "f" plus the page's item id.
        // This returns the live page fragment, or null if that page has not been created.
        return childFragmentManager.findFragmentByTag("f" + mPagerAdapter.getItemId(position))
    }

}
