/*
 * Renders the current user's profile page from the UserDetailInfo that MineViewModel delivers, and
 * sends each tile tap to another screen. Queries start from lazyLoadData, from onResume while
 * visible and from onHiddenChanged when shown. A successful userInfo result flows into loadData,
 * which fills the header, badges, ad banner, visitor count, VIP, invite panels and the daily
 * sign-in grid. mSignInInfo keeps the last sign-in data for the sign button, the sign-in panel and
 * the UserInfoChangeEvent handler, which marks today signed locally without a new query. Invite
 * binding goes through the activity-scoped InviteViewModel, and the visitor red point goes to the
 * activity-scoped MainViewModel.
 */
package com.bralatia.xiangmi.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseVMFragment
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.QueryType
import com.bralatia.xiangmi.bean.beans.AdInfoBean
import com.bralatia.xiangmi.bean.beans.SignDetailItem
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.bean.beans.UserDetailInfo
import com.bralatia.xiangmi.bean.events.UserInfoChangeEvent
import com.bralatia.xiangmi.constant.BannerResType
import com.bralatia.xiangmi.core.ui.dialog.SignInDialog
import com.bralatia.xiangmi.core.ui.homepage.EditInfoActivity
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.core.ui.level.LevelCenterActivity
import com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangmi.core.ui.message.activity.VisitorActivity
import com.bralatia.xiangmi.core.ui.recharge.RechargeCenterActivity
import com.bralatia.xiangmi.core.viewmodel.TodaySignInModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.helper.DensityHelper
import com.bralatia.xiangmi.manager.GlobalDataPool
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.isVisible
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.setTFMMSansBold
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.dialog.InviteCodeFragment
import com.bralatia.xiangmi.ui.dialog.RegisterInviteCodeFragment
import com.bralatia.xiangmi.ui.safe.AccountAndSecurityActivity
import com.bralatia.xiangmi.ui.safe.AuthCenterActivity
import com.bralatia.xiangmi.ui.setting.HelpAndBackActivity
import com.bralatia.xiangmi.ui.setting.SettingActivity
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.BalanceUtils
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.ImageUtils
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.SharedPreferencesUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.InviteViewModel
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner

import kotlinx.android.synthetic.main.fragment_mine2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class MineFragment2 : BaseVMFragment<MineViewModel>() {
    /**
     * Built lazily on first use in initViews; only entries whose resType is pic get an image, so
     * other types leave their item view unloaded.
     */
    private val bannerAdapter by lazy {
        object : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
            override fun fillBannerItem(banner: BGABanner, itemView: SimpleDraweeView, model: AdInfoBean?, position: Int) {
                if (model == null) return
                if (model.resType == BannerResType.pic) {
                    // Target width is the screen width minus a 15dp margin on each side, with a
                    // fixed 90dp height, so the image is requested at the size the banner shows
                    // it.
                    val width = ScreenUtils.getScreenWidthFloat().toInt() - dp2px(15f) * 2
                    ImageUtils.loadImageInPx(itemView, model.resUrl, width, dp2px(90))
                }
            }
        }
    }

    private val bannerItemClick by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { _: BGABanner?, _: SimpleDraweeView?, bean: AdInfoBean?, _: Int ->
            if (bean != null && bean.touchType != "SignInDialog") {
                AppHelper.openTouch(bean.touchType, bean.touchValue, requireActivity())
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine2
    override fun isRegisterEventBus(): Boolean = true

    /**
     * initViewModel runs first so every observer is attached before any query result can arrive.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        val bannerAD = rootView.findViewById<BGABanner>(R.id.bannerAD)
        bannerAD.setAdapter(bannerAdapter)
        bannerAD.setDelegate(bannerItemClick)
        // Seven columns, so each row of the sign-in grid holds seven SignDetailItem cells.
        rv_sign_in.layoutManager = GridLayoutManager(requireContext(), 7)
        rv_sign_in.adapter = mSignInAdapter
        // The invite-friend panel starts hidden; loadData decides its visibility once user data
        // arrives.
        rootView.findViewById<ConstraintLayout>(R.id.user_invite_panel).visibility = View.GONE

    }

    private fun initViewModel() {
        mViewModel.userInfo.observe(this, Observer {
            if (it.isSuccess) {
                // The observer ignores failed results.
                loadData(it.requireT())
            }
        })
        // Only ERROR results with a business error are acted on: the message is toasted, then the
        // code picks the screen to open, and any other code just shows the toast.
        mViewModel.checkAuthorResult.observe(this, Observer { result ->
            if (!result.isSuccess) {
                if (result.state == NetStateType.ERROR) {
                    result.error?.let {
                        ToastUtils.show(it.busiMessage)

                        when (it.busiCode) {
                            1128 -> {
                                //完善资料
                                AnkoInternals.internalStartActivity(requireActivity(), EditInfoActivity::class.java, emptyArray<Pair<String, Any?>>())
                            }
                            1129 -> {
                                val intent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                                if (ForceUtils.activityMatch(intent)) {
                                    startActivity(intent)
                                }
                            }
                            1130 -> {
                                ARouter.getInstance()
                                        .build("/realname/activity/RealNameActivity")
                                        .navigation()
                            }
                        }
                    }
                }
            }
        })

       // A true value simulates a tap on the sign-in panel, which opens SignInDialog through
       // showPositive only if mSignInInfo is already set.
       mViewModel. showSignDialogLiveData.observe(this, Observer {
            if(it){
                ctl_sign_in.performClick()
            }
        })

        // The flag comes from a view model shared through HuanViewModelManager, so another screen
        // can force this page to reload with the REFRESH query type.
        HuanViewModelManager.huanQueViewModel.refreshVisitorFlag.observe(this, Observer {
            if (it == true) {
                mViewModel.queryInfo(QueryType.REFRESH)
            }
        })

        // A code of 200 means the code was bound and the fill-in panel is hidden; any other code
        // shows the server message as a toast.
        mInviteViewModel.mInviteBasicBean.observe(this, Observer {
            if (it.code == 200) {
                ToastUtils.show("绑定成功")
                view!!.findViewById<RelativeLayout>(R.id.fill_invite_code_panel).hide()
            } else {
                ToastUtils.show("${it.message}")
            }
        })

        // The flag is reset to false after querying, so the stored true value does not trigger
        // another query when the observer is delivered the last value again.
        mInviteViewModel.clearFlag.observe(this, Observer {
            if (it == true) {
                mViewModel.queryInfo()
                mInviteViewModel.clearFlag.value = false
            }
        })
        mInviteViewModel.codeSuccessFlag.observe(this, Observer {
            if (it) {
                mViewModel.queryInfo()
            }
        })
    }

    /**
     * Hide/show switching does not call onResume, so the balance and user info are refreshed here
     * each time the page is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            BalanceUtils.queryLatestBalance()
            mViewModel.queryInfo()
        }
    }

    /**
     * Last sign-in data from loadData; stays null when the server sends none, which the sign
     * button reports with a toast.
     */
    private var mSignInInfo: SignInInfo? = null
    /**
     * Called only from the userInfo observer on success, and it needs the fragment view because it
     * uses view!! throughout.
     */
    private fun loadData(info: UserDetailInfo) {
        GlobalDataPool.setCustomerUrl(info.customerUrl)
        // Stored for the dynamics tile, which passes it on as an Int.
        postNum = info.totalPostNum
        // judgeRedPoint reads mViewModel.userInfo.value, which already holds the result being
        // delivered to this observer.
        judgeRedPoint()
        SharedPreferencesUtils.commitString("CUSTOMER_URL", info.customerUrl)
        GlideUtil.loadCircular(requireActivity(), info.baseInfoVO.headPic, view!!.findViewById(R.id.headImage))
        view!!.findViewById<TextView>(R.id.tvNickName).text = info.baseInfoVO.nickname
        userId = info.baseInfoVO.userId
        view!!.findViewById<TextView>(R.id.tv_user_id).text = info.baseInfoVO.userId.toString()
        // The icon row is cleared first so repeated loads do not stack duplicate badges.
        view!!.findViewById<LinearLayout>(R.id.ll_small_icon_container).removeAllViews()

        info.smallPics.forEachIndexed { index, imageUrl ->
            val simpleDraweeView = SimpleDraweeView(requireActivity())
            // Each badge is 40dp by 14dp, and every badge after the first gets a 6dp start margin.
            simpleDraweeView.layoutParams = LinearLayout.LayoutParams(dp2px(40), dp2px(14)).also {
                it.marginStart = if (index > 0) dp2px(6) else 0
            }
            simpleDraweeView.loadImageNoResize(imageUrl)
            simpleDraweeView.onClickNew {
                // The first badge opens the RealName flow and the later ones the RealHead flow,
                // each only while the matching flag is the string "False".
                if (index == 0) {
                    if (info.baseInfoVO.realName == "False") {
                        AppHelper.openTouch("RealName")
                    }
                } else {
                    if (info.baseInfoVO.realPerson == "False") {
                        AppHelper.openTouch("RealHead")
                    }
                }
            }
            view!!.findViewById<LinearLayout>(R.id.ll_small_icon_container).addView(simpleDraweeView)
        }
        // A null or empty vipType is stored as "" so the session never holds null.
        if (info.baseInfoVO.vipType.isNullOrEmpty()) {
            SessionUtils.vip = ""
        } else {
            SessionUtils.vip = info.baseInfoVO.vipType
        }
        if (info.perfectInfoAwardPic.isNotEmpty()) {
            view!!.findViewById<ImageView>(R.id.iv_record_get).show()
            view!!.findViewById<ImageView>(R.id.iv_record_get).onClickNew {
            }
        } else {
            view!!.findViewById<ImageView>(R.id.iv_record_get).hide()
        }
        SessionUtils.userType = info.baseInfoVO.userType
        SessionUtils.headerPic = info.baseInfoVO.headPic
        loadAd(info.adList)
        val userLookMeVO = info.userLookMeVO
        // Counts above 99 are capped, e.g. 150 shows "99+" and 42 shows "42"; the badge is hidden
        // when the data is null or the count is zero.
        if (userLookMeVO != null && userLookMeVO.visitCnt > 0) {
            val count = if (userLookMeVO.visitCnt > 99) "99+" else "${userLookMeVO.visitCnt}"
            view!!.findViewById<TextView>(R.id.tv_visitor_count).show()
            view!!.findViewById<TextView>(R.id.tv_visitor_count).setTFMMSansBold()
            view!!.findViewById<TextView>(R.id.tv_visitor_count).text = count
        } else {
            view!!.findViewById<TextView>(R.id.tv_visitor_count).hide()
        }

        // 显示签到
        mSignInInfo = info.signInInfo
        // The elvis tests the value returned by this run block, which is the result of
        // getSignInInfo(), so the panel is hidden when signInInfo is null.
        info.signInInfo?.run {
            view!!.findViewById<LinearLayout>(R.id.ctl_sign_in).show()
            view!!.findViewById<TextView>(R.id.tv_sign_in_title).text = "${info.signInInfo?.daysNum}天"
            mSignInAdapter.setList(this.signDetailList)
            // Selected and enabled hold only while today is unsigned, so the button cannot be
            // pressed again after signing.
            view!!.findViewById<TextView>(R.id.tv_sign).isSelected = !info.signInInfo!!.nowDaySigned
            view!!.findViewById<TextView>(R.id.tv_sign).isEnabled = !info.signInInfo!!.nowDaySigned
            if (!info.signInInfo!!.nowDaySigned) {
                view!!.findViewById<TextView>(R.id.tv_sign).setTextColor(resources.getColor(R.color.white))
                view!!.findViewById<TextView>(R.id.tv_sign).text = "签到"
            } else {
                view!!.findViewById<TextView>(R.id.tv_sign).text = "已签到"
            }

            val daysNum = info.signInInfo?.daysNum
            // The text is a five-character prefix, the day count and a final 天; with daysNum 12 it
            // reads 已连续签到12天, length 8, so the spans from 5 to 7 cover just "12".
            val ssb = SpannableStringBuilder("已连续签到${daysNum}天")
            val nameSpan = ForegroundColorSpan(GlobalUtils.getColor(R.color.primary_color)) // 设置字体颜色
            val nameSpanSize = AbsoluteSizeSpan(DensityHelper.sp2px(14f)) // 设置字体大小 （绝对值,单位：像素）

            ssb.setSpan(nameSpan, 5, ssb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置指定位置textView的字体颜色
            ssb.setSpan(nameSpanSize, 5, ssb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // 设置指定位置textView的字体大小

            if (this.showPopup) { // 显示弹窗
                SignInDialog.newInstance(this).show(requireActivity().supportFragmentManager, "SignInDialog")
            }
            // The server answers showPopup once a day while today is unsigned (showSignDialogLiveData).
            mViewModel.getSignInInfo()
        } ?: view!!.findViewById<LinearLayout>(R.id.ctl_sign_in).hide()

        // Both branches show the same detail text; only the VIP icon visibility and the badge
        // image differ.
        if (info.vipInfo.opened) {
            view!!.findViewById<ImageView>(R.id.iv_vip).show()
            //已开通
            view!!.findViewById<ImageView>(R.id.iv_vip_coper).setImageResource(R.mipmap.mine_vip_huiyuandaoqi)
            view!!.findViewById<TextView>(R.id.tv_vip_time).text = info.vipInfo.detail
        } else {
            view!!.findViewById<ImageView>(R.id.iv_vip).hide()

            //未开通
            view!!.findViewById<ImageView>(R.id.iv_vip_coper).setImageResource(R.mipmap.mine_vip_zgshenfen)
            view!!.findViewById<TextView>(R.id.tv_vip_time).text = info.vipInfo.detail
        }
        // The showInviteFriend check further down runs after this and sets the panel's final
        // visibility.
        view!!.findViewById<ConstraintLayout>(R.id.user_invite_panel).visibility =
            if (info.shareUrl.isNotEmpty()){
                View.VISIBLE
            } else {
                View.GONE
            }
        /**
         * 邀请码输入地方，服务器控制
         */
        if (info.showInvite == "True") {
            view!!.findViewById<RelativeLayout>(R.id.fill_invite_code_panel).show()
            // The timed entry is offered once a run, with the time the server leaves to enter a code.
            if (info.inviteVO.remainTime > 0 && !mInviteViewModel.codeOffered) {
                mInviteViewModel.codeOffered = true
                InviteCodeFragment.newInstance(info.inviteVO.remainTime).show(parentFragmentManager, "InviteCodeFragment")
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.fill_invite_code_panel).hide()
        }

        if(info.showInviteFriend == "True"){
            view!!.findViewById<ConstraintLayout>(R.id.user_invite_panel).show()
        }else{
            view!!.findViewById<ConstraintLayout>(R.id.user_invite_panel).hide()

        }

    }

    override fun initEvents(rootView: View) {
        // INVISIBLE keeps the tile's layout space while hiding it, so its click listener below
        // cannot be reached by tapping.
        rootView.findViewById<ConstraintLayout>(R.id.mine_change).visibility = View.INVISIBLE
        // nowDayIndex counts from 1 and the adapter from 0, so day 3 selects position 2;
        // getItemOrNull yields null when the index is outside the list.
        rootView.findViewById<TextView>(R.id.tv_sign).onClickNew {
            if (mSignInInfo != null) {
                val model = TodaySignInModel()
                model.current = mSignInAdapter.getItemOrNull(mSignInInfo?.nowDayIndex!! - 1)
                model.signIn()
            } else {
                ToastUtils.show("签到信息获取错误")
            }
        }
        // The tap does nothing until loadData has stored sign-in data.
        rootView.findViewById<LinearLayout>(R.id.ctl_sign_in).onClickNew {
            mSignInInfo?.run {
                SignInDialog.newInstance(this).showPositive(requireActivity().supportFragmentManager, "SignInDialog")
            }
        }
        rootView.findViewById<LinearLayout>(R.id.ll_rz).onClickNew {
            ARouter.getInstance().build("/app/activity/VipActivity").navigation()
        }
        rootView.findViewById<ConstraintLayout>(R.id.mine_qa_panel).onClickNew {
            // Help opens only when the current result carries customerInfoVO; customerUrl may
            // still be null.
            mViewModel.userInfo.value?.t?.customerInfoVO?.let { customerVO ->
                HelpAndBackActivity.newInstance(requireActivity(), customerVO, mViewModel.userInfo.value?.t?.customerUrl)
            }
        }
        rootView.findViewById<ConstraintLayout>(R.id.mine_change).onClickNew {
            ARouter.getInstance().build("/app/activity/TestActivity").navigation()
        }
        rootView.findViewById<ConstraintLayout>(R.id.ll_visitor).onClickNew {
            val intent = Intent(requireActivity(), VisitorActivity::class.java)
            requireActivity().startActivity(intent)
        }
        rootView.findViewById<ConstraintLayout>(R.id.fl_dynic).onClickNew {
            // userId and postNum are 0 until the first successful load; postNum is narrowed from
            // Long to Int.
            DynamicActivity.newInstance(requireActivity(), userId, postNum.toInt())
        }
        rootView.findViewById<ImageView>(R.id.ll_withdraw).onClickNew {
            ARouter.getInstance().build("/core/activity/WithdrawActivity")
                .navigation()
        }
        rootView.findViewById<ConstraintLayout>(R.id.user_invite_panel).onClickNew {
            // The web page opens only when the current result has a non-null shareUrl.
            mViewModel.userInfo.value?.t?.shareUrl?.run {
                WebActivity.startWeb(
                    requireActivity(),
                   this
                )
            }

        }

        rootView.findViewById<ConstraintLayout>(R.id.ll_user_profile_panel).onClickNew {
            HomePageActivity.newInstance(requireActivity(), SessionUtils.getUserId())
        }
        rootView.findViewById<ConstraintLayout>(R.id.mine_setting_panel).onClickNew { //设置页面
            // Falls back to level 0 when user data is absent or has no anchorLevel.
            val anchorLevel = mViewModel.userInfo.value?.t?.baseInfoVO?.anchorLevel ?: 0
            SettingActivity.newInstance(requireActivity(), anchorLevel)
        }
        rootView.findViewById<ConstraintLayout>(R.id.user_auth_panel).onClickNew {
            ActivityUtils.startActivity(AuthCenterActivity::class.java)
        }
        rootView.findViewById<ImageView>(R.id.tv_edit).onClickNew {
            val intent = Intent(requireActivity(), EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        rootView.findViewById<ConstraintLayout>(R.id.user_level_panel).onClickNew {
            AnkoInternals.internalStartActivity(requireActivity(), LevelCenterActivity::class.java, emptyArray<Pair<String, Any?>>())
        }
        rootView.findViewById<ImageView>(R.id.fl_recharge).onClickNew {
            AnkoInternals.internalStartActivity(requireActivity(), RechargeCenterActivity::class.java, emptyArray<Pair<String, Any?>>())
        }
        // The dialog hands the typed code to bindInviteCode, and the mInviteBasicBean observer
        // reports the outcome.
        rootView.findViewById<RelativeLayout>(R.id.fill_invite_code_panel).onClickNew {
            val fragment = RegisterInviteCodeFragment()
            fragment.setCall(object : RegisterInviteCodeFragment.GetCode {
                override fun getCode(code: String) {
                    mInviteViewModel.bindInviteCode(code)
                }
            })
            fragment.show(parentFragmentManager, "RegisterInviteCodeFragment")
        }
    }

    /**
     * If several Visit tabs exist the last one's addCount wins; with no data or no Visit tab the
     * count stays 0 and the red point is turned off.
     */
    private fun judgeRedPoint() {
        var visitorCount = 0
        mViewModel.userInfo.value?.t?.userDataTabList?.forEach {
            if (it.userDataTabType == "Visit") {
                visitorCount = it.addCount
            }
        }
        // MainViewModel is activity-scoped, so the host activity's own observers can read this
        // red-point value.
        mMainViewModel.showMineRedPoint.value = visitorCount > 0
    }

    /**
     * Scoped to the host activity, so it is shared with any other fragment of that activity that
     * also uses activityViewModels.
     */
    private val mInviteViewModel: InviteViewModel by activityViewModels()
    var userId = 0L
    var postNum = 0L


    override fun onResume() {
        super.onResume()
        // Guarded by isVisible so a hidden instance does not query on every resume;
        // onHiddenChanged covers the shown-again case.
        if (isVisible) {
            mViewModel.queryInfo()
        }
    }

    override fun lazyLoadData() {
        mViewModel.queryInfo()
    }


    /**
     * A null list hides the banner; an empty list stops autoplay and scrolling, clears the data
     * and hides the banner only if it is shown; a non-empty list shows it.
     */
    private fun loadAd(adList: List<AdInfoBean>?) {

        adList?.apply {
            if (this.isEmpty()) {
                if (bannerAD.isVisible()) {
                    bannerAD?.setAutoPlayAble(false)
                    bannerAD?.setAllowUserScrollable(false)
                    bannerAD?.setData(this, null)
                    bannerAD.hide()
                }
            } else {
                bannerAD.show()
                bannerAD?.setData(this, null)
                // Autoplay runs only with more than one ad, and the banner returns to the first
                // page in that case.
                bannerAD?.setAutoPlayAble(this.size > 1)
                bannerAD.viewPager?.pageMargin = dp2px(10)
                if (this.size > 1) {
                    bannerAD?.setCurrentItem(0)
                }
            }
        } ?: bannerAD?.hide()
    }

    /**
     * Runs on the main thread and marks today as signed locally; nowDayIndex counts from 1, so
     * index 3 updates list element 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInformationChangeEvent(event: UserInfoChangeEvent) {
        mSignInInfo?.signDetailList?.run {
            view!!.findViewById<TextView>(R.id.tv_sign).text = "已签到"
            this[mSignInInfo?.nowDayIndex!! - 1].hasSigned = true
            this[mSignInInfo?.nowDayIndex!! - 1].pic = "/cfg/currency/gray.png"
            view!!.findViewById<TextView>(R.id.tv_sign).isSelected = false
            view!!.findViewById<TextView>(R.id.tv_sign).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_sign).setTextColor(Color.parseColor("#999999"))
            mSignInAdapter.setList(this)

            // Only the title shows daysNum plus one, e.g. 4 becomes "5天"; the stored daysNum is
            // not changed, so a second event still shows 5.
            view!!.findViewById<TextView>(R.id.tv_sign_in_title).text = "${mSignInInfo?.daysNum!! + 1}天"
            mSignInInfo!!.signDetailList = this
            // nowDaySigned is set so later reads of mSignInInfo, such as the sign-in dialog, see
            // today as signed.
            mSignInInfo!!.nowDaySigned = true
        }
    }

    // This page does not display a load state.
    override fun showLoadState(state: NetState) {
    }

    /**
     * Activity-scoped; judgeRedPoint writes showMineRedPoint into it.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()

    companion object {
        fun newInstance() = MineFragment2()
    }

    /**
     * Cells for the sign-in grid, created lazily on first access in initViews and refilled by
     * loadData and the sign-in event handler.
     */
    private val mSignInAdapter: BaseQuickAdapter<SignDetailItem, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<SignDetailItem, BaseViewHolder>(R.layout.item_sign_in_mine) {

            override fun convert(holder: BaseViewHolder, item: SignDetailItem) {
                // Signed days show 已签到 in grey #999999; unsigned days show the day index followed
                // by 天 in #333333; both show the reward as "+count".
                if (item.hasSigned) {
                    holder.setText(R.id.tv_sign_day, "已签到").setTextColor(R.id.tv_sign_day, Color.parseColor("#999999"))
                        .setText(R.id.tv_coin_num, "+${item.count}")
                        .setTextColor(R.id.tv_coin_num, Color.parseColor("#999999"))
                } else {
                    holder.setText(R.id.tv_sign_day, "${item.dayIndex}天").setTextColor(R.id.tv_sign_day, Color.parseColor("#333333"))
                        .setText(R.id.tv_coin_num, "+${item.count}")
                        .setTextColor(R.id.tv_coin_num, Color.parseColor("#333333"))
                }
                val tvAward = holder.getView<TextView>(R.id.tv_coin_num)
                val signStateImageView = holder.getView<ImageView>(R.id.iv_sign_state)
                GlideUtil.load(this@MineFragment2.requireActivity(), item.pic, signStateImageView)
                val container = holder.getView<View>(R.id.sign_award_panel)
                // The award container is selected only for unsigned days, so the layout can style
                // pending rewards differently.
                if (item.hasSigned) {
                    container.isSelected = false
                } else {
                    container.isSelected = true
                }

            }
        }
    }
}
