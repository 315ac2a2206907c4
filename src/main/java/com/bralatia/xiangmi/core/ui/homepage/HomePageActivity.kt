/*
 * Shows one user's profile page and lets the viewer act on it. Each onResume calls resetView,
 * which stores the target user id in HomePageViewModel and requests the profile; the exception is
 * the resume right after a banner picture was opened. The homeInfoBean observer then hands the
 * result to showViewByData, which fills in the text fields, level badges, voice intro, tags, post
 * previews and the picture/video banner. Click handlers read the same homeInfoBean and
 * targetUserId, and their results (greeting, blacklist, report, contact info) come back through
 * the observers registered in initViewModel. The banner runs showPic, then showBanner, then
 * startPlayVideo, and shares cPicList with the banner click delegate and the EventBus position
 * handler.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClipboardUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangmi.adapter.IntroduceAdapter
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.bean.beans.AwardDetailList
import com.bralatia.xiangmi.bean.beans.HomePageInfo
import com.bralatia.xiangmi.bean.beans.HomePagePicBean
import com.bralatia.xiangmi.bean.beans.NetCallVipVO
import com.bralatia.xiangmi.bean.beans.OpenVipList
import com.bralatia.xiangmi.bean.events.ImagePositionEvent
import com.bralatia.xiangmi.constant.IntentParamKey
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.HomeDynamicAdapter
import com.bralatia.xiangmi.core.adapter.RecBannerAdapter
import com.bralatia.xiangmi.core.adapter.TagAdapter
import com.bralatia.xiangmi.core.manager.VideoPlayerManager
import com.bralatia.xiangmi.core.ui.main.dynamic_square.DynamicActivity
import com.bralatia.xiangmi.core.viewmodel.HomePageViewModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.helper.PhoneCallHelper
import com.bralatia.xiangmi.helper.StringHelper
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.audio.AudioPlayerManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.setSourceKeynoteartHans
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.suger.showIf
import com.bralatia.xiangmi.ui.dialog.ApllyVipDialog
import com.bralatia.xiangmi.ui.dialog.OpenVipRewordDialog
import com.bralatia.xiangmi.ui.image.ImageActivity
import com.bralatia.xiangmi.ui.video.VideoActivity
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.SessionUtils
import com.bralatia.xiangmi.utils.StatusBarUtil
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.FemaleCallViewModel
import com.bralatia.xiangmi.viewmodel.HuanQueViewModel
import com.bralatia.xiangmi.widgets.NoTouchRecyclerView
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import com.bralatia.xiangmi.widgets.layoutmanager.MyFlexBoxLayoutManager
import com.bralatia.xiangmi.widgets.recycler.decoration.HorizontalItemDecoration
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@Route(path = "/core/activity/HomePageActivity")
class HomePageActivity : BaseActivity() {
    /**
     * Holds the more-options popup while it exists; its dismiss listener resets it to null, so the
     * next showOpreation call builds a new one.
     */
    var mpopWindow: PopupWindow? = null
    /**
     * Created on first access, which is either the first voice-intro playback or the stop call in
     * onPause or onDestroy.
     */
    private val audioPlayerManager by lazy { AudioPlayerManager(this) }
    internal val mHomePageViewModel: HomePageViewModel by viewModels()
    /**
     * Taken from the shared HuanViewModelManager rather than scoped to this activity, so its
     * updates can concern any user; the observer below filters them by targetUserId.
     */
    private val huanQueViewModel: HuanQueViewModel = HuanViewModelManager.huanQueViewModel
    private val mFemaleCallViewModel: FemaleCallViewModel by viewModels()
    private val mUserWxInfoFragment: UserWxInfoFragment by lazy(UserWxInfoFragmentFactory)

    /**
     * Cover pictures only, without the video entry that showPic puts at the front of the banner
     * list; the click delegate and the image viewer index into this list.
     */
    private val cPicList = mutableListOf<HomePagePicBean>()
    private  var mHomePageActionFragment: HomePageActionFragment? = null

    private val mHobbyTagAdapter by lazy(HobbyTagAdapterFactory)
    private val mDynamicAdapter = HomeDynamicAdapter()

    /**
     * Cleared by the banner click just before the image viewer opens, so the onResume that follows
     * skips resetView; onResume sets it back to true.
     */
    private var mNeedRefreshInfo = true
    /**
     * Set only when the accost button is tapped; until then the greetChangeData observer ignores
     * every value.
     */
    var isFirstLoad = false

    companion object {
        /**
         * Starts the page only when ForceUtils.activityMatch accepts the intent; the "UserId"
         * extra is read back by resetView and by the report entry of the popup.
         */
        fun newInstance(act: Activity, userId: Long, showPic: String = "") {
            val intent = Intent(act, HomePageActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("UserId", userId)
                intent.putExtra("ShowPic", showPic)
                act.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_home_page
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        // Hobby tags wrap with the flex-box manager, and post previews scroll horizontally with
        // 8dp spacing between items.
        findViewById<RecyclerView>(R.id.hobby_tag_recycler).apply {
            layoutManager = MyFlexBoxLayoutManager(this@HomePageActivity)
            adapter = mHobbyTagAdapter
        }

        findViewById<RecyclerView>(R.id.recycler_view_dynamic).apply {
            layoutManager = LinearLayoutManager(this@HomePageActivity,LinearLayoutManager.HORIZONTAL,false)
            addItemDecoration(HorizontalItemDecoration(8.dp2px()))
            adapter = mDynamicAdapter
        }

        // Tapping any post preview forwards to view_dynamic's click, so both paths open the same
        // DynamicActivity.
        mDynamicAdapter.setOnItemClickListener{ adapter, view, position ->
            findViewById<LinearLayout>(R.id.view_dynamic).performClick()
        }

        // Runs after the adapters are attached, so a profile already held by the view model can be
        // drawn as soon as its observer registers.
        initViewModel()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<ImageView>(R.id.iv_more).onClickNew {
            // Only the exact string "True" counts as blocked; before the profile loads the value
            // is null, so the popup offers blocking.
            showOpreation(mHomePageViewModel.homeInfoBean.value?.black == "True")

        }
        findViewById<ImageView>(R.id.iv_close).onClickNew {
            finish()
        }
        findViewById<ImageView>(R.id.iv_private_chat_action).onClickNew {
            // TargetUserId is always sent as a string; nickname and avatar are added only once the
            // profile has loaded.
            val targetUserId = mHomePageViewModel.targetUserId
            val bundle = Bundle()
            bundle.putString("TargetUserId", targetUserId.toString())
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.baseInfoVO.nickname)
                bundle.putString("HeaderPic", it.baseInfoVO.headPic)
            }
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                .with(bundle)
                .navigation(this@HomePageActivity)
        }

        //进入聊天按钮
        findViewById<ImageView>(R.id.iv_private_chat_big_action).onClickNew {
            // Same route as the small chat button, but "source_type" is also set, and only when
            // the profile has loaded.
            val targetUserId = mHomePageViewModel.targetUserId
            val bundle = Bundle()
            bundle.putString("TargetUserId", targetUserId.toString())
            mHomePageViewModel.homeInfoBean.value?.let {
                bundle.putString("NICKNAME", it.baseInfoVO.nickname)
                bundle.putString("HeaderPic", it.baseInfoVO.headPic)
                bundle.putString("source_type", "Chat")
            }
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity")
                .with(bundle)
                .navigation(this@HomePageActivity)
        }
        //点击搭讪
        findViewById<LottieAnimationView>(R.id.iv_accost_action).onClickNew {
            // The flag is set before the request so that the greetChangeData change this greeting
            // causes is not ignored; the request result itself arrives in the chatUpResult
            // observer.
            isFirstLoad = true
            mHomePageViewModel.sayHello()

        }
        findViewById<ImageView>(R.id.iv_edit).onClickNew {
            logger.info("Jump EditInfoActivity 3")
            val intent = Intent(this, EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.iv_complete_mine_information_tips).onClickNew {
            val intent = Intent(this, EditInfoActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.iv_video_action).onClickNew {
            PhoneCallHelper.checkPermissions(this, true) {
                // Runs after the permission check passes and requires a loaded profile; the !!
                // throws NullPointerException if homeInfoBean is still null.
                with(mHomePageViewModel.homeInfoBean.value!!) {
                    app.callForVoiceOrVideo(false, baseInfoVO.nickname, baseInfoVO.headPic, baseInfoVO.userId, baseInfoVO.sex)
                } }        }

        //复制id
        findViewById<ImageView>(R.id.iv_user_id).onClickNew {
            // Copies the numeric user id as text; like the call button, this needs a loaded
            // profile because of the !!.
            ClipboardUtils.copyText(mHomePageViewModel.homeInfoBean.value!!.baseInfoVO.userId.toString())
                ToastUtils.show("复制成功")
        }

        findViewById<LinearLayout>(R.id.user_level_panel).onClickNew {
            // The level center opens only on the viewer's own page, with tab type "User" here and
            // "Charm" for the charm panel; on other users' pages these taps do nothing.
            if(mHomePageViewModel.mineHomePage){
                ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                    .withString(IntentParamKey.TAB_TYPE.name, "User")
                    .navigation(this)
            }
        }
        findViewById<LinearLayout>(R.id.charm_level_panel).onClickNew {
            if(mHomePageViewModel.mineHomePage){
                ARouter.getInstance().build("/core/activity/LevelCenterActivity")
                    .withString(IntentParamKey.TAB_TYPE.name, "Charm")
                    .navigation(this)
            }
        }

        findViewById<LinearLayout>(R.id.view_dynamic).onClickNew {
            // Does nothing until the profile and its postVO exist; the total post count is passed
            // on to the post list.
            mHomePageViewModel.homeInfoBean.value?.postVO?.apply {
                DynamicActivity.newInstance(this@HomePageActivity,mHomePageViewModel.targetUserId,this.totalPostNum)
            }

        }
    }

    private fun resetView(intent: Intent) {
        // A missing extra yields 0L, which matches the session user only if SessionUtils.userId is
        // also 0.
        val userId = intent.getLongExtra("UserId", 0L)
        mHomePageViewModel.targetUserId = userId

        // mineHomePage decides the edit/more icons here, the level-center taps, the blacklist bar
        // and the bottom bar in showViewByData.
        mHomePageViewModel.mineHomePage = userId == SessionUtils.userId

        if (mHomePageViewModel.mineHomePage) {
            findViewById<ImageView>(R.id.iv_more).hide()
            findViewById<ImageView>(R.id.iv_edit).show()
        } else {
            findViewById<ImageView>(R.id.iv_more).show()
            findViewById<ImageView>(R.id.iv_edit).hide()
            findViewById<SimpleDraweeView>(R.id.iv_wait_get_award).hide()
        }
        // Triggers the profile load; the result is drawn by the homeInfoBean observer, not by this
        // method.
        mHomePageViewModel.homeInfo()
    }

    private fun initViewModel() {
        // Only messages whose msgType is "OpenVip" produce a reward dialog; their award list is
        // copied into a fresh NetCallVipVO.
        MessageProcessor.registerEventProcessor(this,object : MessageProcessor.CommonGuideAwardList {
            override fun process(data: OpenVipList) {
                if(data.msgType == "OpenVip"){
                    val wordBean = NetCallVipVO()
                    wordBean.awardList = data.awardList
                    val dialog =  OpenVipRewordDialog.newInstance(wordBean)
                    dialog.show(supportFragmentManager,"OpenVipRewordDialog")
                }

            }
        })
        // Null values are skipped, so the page keeps showing the last profile it drew.
        mHomePageViewModel.homeInfoBean.observe(this) { bean ->
            bean?.let {
                showViewByData(bean)
            }
        }

        // On success, openTouch runs only when the result carries a non-empty touchType. On
        // failure with an error, a fixed balance toast and the balance fragment are shown. A
        // failure with a null error shows nothing.
        mHomePageViewModel.chatUpResult.observe(this) {
            if (it.isSuccess) {
                with(it.requireT()) {
                    if (touchType.isNotEmpty()) {
                        AppHelper.openTouch(touchType, touchValue, this@HomePageActivity)
                    }
                }
            } else {
                it.error?.let { error ->
                    ToastUtils.show( "搭讪需消耗1金币，您的金币不足啦")
                    AppHelper.showBalanceNotEnoughFragment(error)

                }
            }
        }
        mHomePageViewModel.wxInfoData.observe(this) {

            it?.let {
                // Guards against showing the same fragment instance again while it is still
                // attached.
                if (!mUserWxInfoFragment.isAdded) {
                    mUserWxInfoFragment.show(supportFragmentManager,"UserWxInfoFragment")
                }

            }

        }
        // Applies only to other users' pages. The bottom bar is visible only when neither this
        // blackStatus nor the profile's targetBlack is "True". Example: blackStatus "False" with
        // targetBlack "True" hides the bar and shows the "blocked by the other side" text; with
        // both "False" the status label is hidden and its text is left unchanged.
        mHomePageViewModel.blackStatus.observe(this) {
            it?.let() {
                if (!mHomePageViewModel.mineHomePage) {
                    val targetBlack = mHomePageViewModel.homeInfoBean.value?.targetBlack ?: ""

                    if (it != "True" && targetBlack != "True") {
                        findViewById<TextView>(R.id.tv_black_status).hide()
                        findViewById<LinearLayout>(R.id.bottom_operate_container).show()
                    } else {
                        findViewById<TextView>(R.id.tv_black_status).show()
                        findViewById<LinearLayout>(R.id.bottom_operate_container).hide()
                    }

                    if (it == "True") {
                        if (targetBlack == "True") {
                            findViewById<TextView>(R.id.tv_black_status).text =
                                "已添加至黑名单，不能进行互动"                        } else {
                            findViewById<TextView>(R.id.tv_black_status).text =
                                "已添加至黑名单，不能进行互动"                        }
                    } else {
                        if (targetBlack == "True") {
                            findViewById<TextView>(R.id.tv_black_status).text =
                                "已被对方添加至黑名单，不能进行互动"                        }
                    }
                }
            }
        }

        // ACTION_BLACK works as a toggle. If already blocked, recover() runs at once with no
        // dialog; otherwise a confirmation dialog runs BlackUserAction on confirm. ACTION_REPORT
        // opens the report page for targetUserId.
        mHomePageViewModel.actionData.observe(this) {
            it?.let {
                if (it == HomePageViewModel.ACTION_BLACK) {
                    if (mHomePageViewModel.blackStatus.value == "True") {
                        mHomePageViewModel.recover()
                    } else {
                        MyAlertDialog(this).showAlertWithOKAndCancel(
                            "加入黑名单，你们将相互不能给对方发送消息",
                            MyAlertDialog.MyDialogCallback(null, {
                                // The shared greeting value is cleared before blocking, so the
                                // greetChangeData observer receives null and leaves the bar alone.
                                HuanViewModelManager.shareDataViewModel.greetChangeData.value =
                                    null
                                BlackUserAction(this)()

                            }),
                            "加入黑名单", "确认", "取消"
                        )
                    }
                } else if (it == HomePageViewModel.ACTION_REPORT) {
                    val bundle = Bundle()
                    bundle.putLong("TargetUserId", mHomePageViewModel.targetUserId)
                    ARouter.getInstance()
                        .build("/app/activity/ReportActivity")
                        .with(bundle)
                        .navigation()
                }
            }
        }


        // Follow changes from the shared view model are applied only when they concern the user
        // shown here; failures are ignored.
        huanQueViewModel.userInfoStatusChange.observe(this) {
            if (it.isSuccess) {
                val result = it.requireT()
                if (result.userId == mHomePageViewModel.targetUserId) {
                    mHomePageViewModel.followStatus.value = result.follow
                }
            }
        }

        // Reacts only after this page's accost tap and only to non-null values. It shows the
        // bottom bar and hides both the accost and small chat buttons. The accost-click animation
        // plays only when the session user's sex is "Male"; otherwise it is stopped and hidden.
        HuanViewModelManager.shareDataViewModel.greetChangeData.observe(this) {
            if(!isFirstLoad ){
                return@observe
            }
             it?.let{
                 findViewById<LinearLayout>(R.id.bottom_operate_container).show()
                 findViewById<LottieAnimationView>(R.id.iv_accost_action).hide()
                 if(SessionUtils.getSex() == "Male"){
                     findViewById<LottieAnimationView>(R.id.iv_accost_click_home_page).show()
                     findViewById<LottieAnimationView>(R.id.iv_accost_click_home_page).playAnimation()
                 }else{
                     findViewById<LottieAnimationView>(R.id.iv_accost_click_home_page).cancelAnimation()
                     findViewById<LottieAnimationView>(R.id.iv_accost_click_home_page).hide()
                 }
                 findViewById<ImageView>(R.id.iv_private_chat_action).hide()
             }
        }

    }

    /**
     * Runs for every new profile value, so each step overwrites what the previous call drew. Call
     * prices go to mFemaleCallViewModel first, for use by the call flow.
     */
    private fun showViewByData(bean: HomePageInfo) {
        mFemaleCallViewModel.audioPrice.value = bean.voiceFee
        mFemaleCallViewModel.videoPrice.value = bean.videoFee
        mFemaleCallViewModel.myAudioPrice.value = bean.myVoiceFee
        mFemaleCallViewModel.myVideoPrice.value = bean.myVideoFee
        if(bean.baseInfoVO.realPerson == "True"){
            findViewById<ImageView>(R.id.iv_real_person).show()
        }else{
            findViewById<ImageView>(R.id.iv_real_person).hide()
        }
        if(bean.baseInfoVO.realName == "True"){
            findViewById<ImageView>(R.id.iv_real_name).show()
        }else{
            findViewById<ImageView>(R.id.iv_real_name).hide()
        }
        // A null or empty voice intro hides the audio row. Otherwise it plays automatically only
        // while LoadCount is 1, which it then raises to 2, so later reloads in this activity do
        // not replay it.
        bean.baseInfoVO.introduceVoice.let {
            if(it == null || it.isEmpty()){
                findViewById<LinearLayout>(R.id.ll_audio).hide()
            }else{
            findViewById<LinearLayout>(R.id.ll_audio).show()
                if(LoadCount == 1){
                    LoadCount +=1
                    audioPlayerManager.netPath = "https://cdn.example/" + bean.baseInfoVO.introduceVoice
                    audioPlayerManager.start()
                    startTick(bean.baseInfoVO.introduceVoiceLength)
                }

            // The listener is reset on every call and captures the latest bean. A tap pauses
            // playback and its countdown if playing; otherwise it restarts from the intro's path.
            findViewById<LinearLayout>(R.id.ll_audio).onClickNew {
                if(audioPlayerManager.isPlaying){
                    audioPlayerManager.pause()
                    stopTick()
                }else{
                    audioPlayerManager.netPath = "https://cdn.example/" + bean.baseInfoVO.introduceVoice
                    audioPlayerManager.start()
                    startTick(bean.baseInfoVO.introduceVoiceLength)
                }
            }
            findViewById<TextView>(R.id.tv_audio_count).text = bean.baseInfoVO.introduceVoiceLength.toString() + "s"
            }

        }

        findViewById<TextView>(R.id.tv_user_name).text = bean.baseInfoVO.nickname
        // Caches avatar and nickname in MMKV under the user id followed by a suffix; for example,
        // user 1001 gives keys "1001headpic" and "1001nickname".
        MMKV.defaultMMKV().encode("${bean.baseInfoVO.userId}headpic", bean.baseInfoVO.headPic)
        MMKV.defaultMMKV().encode("${bean.baseInfoVO.userId}nickname", bean.baseInfoVO.nickname)
        // A new adapter is built on every call and replaces the previous one on rv_ip_content.
        val ipAdapter = IntroduceAdapter()

        // Only filled-in fields are listed, and age only when above 0, with a suffix. Example:
        // city "A", age 0, empty profession, education "B" gives ["A", "B"].
        val list = arrayListOf<String?>()
        if (bean.baseInfoVO.city.isNotEmpty()) {
            list.add(bean.baseInfoVO.city)
        }
        if (bean.baseInfoVO.age > 0) {
            list.add(bean.baseInfoVO.age.toString() + "岁")
        }
        if (bean.baseInfoVO.profession.isNotEmpty()) {
            list.add(bean.baseInfoVO.profession)
        }
        if (bean.baseInfoVO.education.isNotEmpty()) {
            list.add(bean.baseInfoVO.education)
        }
        with(findViewById<NoTouchRecyclerView>(R.id.rv_ip_content)) {
            layoutManager = LinearLayoutManager(this@HomePageActivity,LinearLayoutManager.HORIZONTAL,false)
            adapter = ipAdapter
        }
        ipAdapter.setList(list)
        // -1 turns off blurring, so every cover picture is shown as is.
        this.showPic(
            bean.baseInfoVO.headPic,
            bean.baseInfoVO.coverInfos,
            -1,
            bean.baseInfoVO.videoUrl ,
            bean.baseInfoVO.videoPic
        )
        findViewById<TextView>(R.id.tv_user_sign).text = bean.baseInfoVO.mySign
        // Only the row's visibility depends on distance; tv_city gets its prefix text even when
        // distance is empty.
        if (bean.baseInfoVO.distance.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_distance).hide()
        } else {
            findViewById<LinearLayout>(R.id.ll_distance).show()
        }
        // Any value other than "Female", including an empty one, shows the male label.
        if (bean.baseInfoVO.sex == "Female") {
            findViewById<TextView>(R.id.tv_sex).text = "女"
        }
        else {
            findViewById<TextView>(R.id.tv_sex).text = "男"
        }
        findViewById<TextView>(R.id.tv_age).text = bean.baseInfoVO.age.toString()
        findViewById<TextView>(R.id.tv_city).text = "距离你:" + bean.baseInfoVO.distance
        // Each optional detail below falls back to the placeholder "未填写" when empty.
        if (bean.baseInfoVO.profession.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_zy).text = "未填写"
        }
        else {
            findViewById<TextView>(R.id.tv_zy).text = bean.baseInfoVO.profession
        }

        if (bean.baseInfoVO.education.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_xl).text = "未填写"
        }
        else {
            findViewById<TextView>(R.id.tv_xl).text = bean.baseInfoVO.education
        }

        if (bean.baseInfoVO.homeTownAddr.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_js).text = bean.baseInfoVO.homeTownAddr
        }
        else {
            findViewById<TextView>(R.id.tv_js).text = "未填写"
        }

        if (bean.baseInfoVO.liveTogether.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_hqtj).text = bean.baseInfoVO.liveTogether
        }
        else {
            findViewById<TextView>(R.id.tv_hqtj).text = "未填写"
        }

        findViewById<TextView>(R.id.tv_id).text = bean.baseInfoVO.userId.toString()
        if (bean.baseInfoVO.income.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_nsr).text = bean.baseInfoVO.income
        }
        else {
            findViewById<TextView>(R.id.tv_nsr).text = "未填写"
        }

        if (bean.baseInfoVO.liveStatus.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_jzqk).text = bean.baseInfoVO.liveStatus
        }
        else {
            findViewById<TextView>(R.id.tv_jzqk).text = "未填写"
        }
        if (bean.baseInfoVO.carStatus.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_gcqk).text = bean.baseInfoVO.carStatus
        }
        else {
            findViewById<TextView>(R.id.tv_gcqk).text = "未填写"
        }
        if (bean.baseInfoVO.houseStatus.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_gfqk).text = bean.baseInfoVO.houseStatus
        }
        else {
            findViewById<TextView>(R.id.tv_gfqk).text = "未填写"
        }


        // An empty ipCity hides the row, its title and its value.
        if (bean.baseInfoVO.ipCity.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_ip).text = bean.baseInfoVO.ipCity
        }
        else {
            findViewById<LinearLayout>(R.id.ll_ip).hide()
            findViewById<TextView>(R.id.tv_ip_title).hide()
            findViewById<TextView>(R.id.tv_ip).hide()
        }

        // The tag panel is shown only when the profile has at least one hobby tag.
        mHobbyTagAdapter.setList(bean.hobbyTags)
        findViewById<LinearLayout>(R.id.hobby_tag_panel).showIf(bean.hobbyTags.isNotEmpty())

        // Cleared first so repeated profile loads do not stack duplicate icons; each icon is then
        // added at 43x16dp with a 6dp start margin.
        findViewById<LinearLayout>(R.id.ll_small_icon_container).removeAllViews()

        bean.smallPics.forEach{
            val simpleDraweeView = SimpleDraweeView(this)
            val linearLayoutParams = LinearLayout.LayoutParams(43.dp2px(),16.dp2px()).apply {
                marginStart = 6.dp2px()
            }
            simpleDraweeView.layoutParams = linearLayoutParams
            simpleDraweeView.loadImageNoResize(it)
            findViewById<LinearLayout>(R.id.ll_small_icon_container).addView(simpleDraweeView)
        }

        // The font is set on both level labels before their "Lv." text is written.
        findViewById<TextView>(R.id.tv_user_level).setSourceKeynoteartHans()
        findViewById<TextView>(R.id.tv_charm_next_level).setSourceKeynoteartHans()
        //用户等级
        findViewById<TextView>(R.id.tv_user_level).text = "Lv." + bean.baseInfoVO.userLevel
        findViewById<TextView>(R.id.tv_charm_next_level).text = "Lv." + bean.baseInfoVO.charmLevel

        val userLevel = bean.baseInfoVO.userLevel

        // Each band of ten from 0 to 59 picks one of six badges; 60 and above, and any negative
        // level, fall to person_level7. For example, level 25 selects person_level3.
        when (userLevel) {
            in 0..9 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level1)
            }
            in 10..19 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level2)
            }
            in 20..29 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level3)
            }
            in 30..39 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level4)
            }
            in 40..49 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level5)
            }
            in 50..59 -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level6)
            }
            else -> {
                findViewById<ImageView>(R.id.iv_iv_left_level).setImageResource(R.mipmap.person_level7)
            }
        }

        val charmLevel = bean.baseInfoVO.charmLevel

        // Same banding for the charm badge; for example, charm level 59 selects person_level_ml6
        // and 60 selects person_level_ml7.
        when (charmLevel) {
            in 0..9 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml1)
            }
            in 10..19 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml2)
            }
            in 20..29 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml3)
            }
            in 30..39 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml4)
            }
            in 40..49 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml5)
            }
            in 50..59 -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml6)
            }
            else -> {
                findViewById<ImageView>(R.id.iv_right_level).setImageResource(R.mipmap.person_level_ml7)
            }
        }

        // The viewer's own page has no bottom bar. The "complete your info" tip shows only while
        // dataInfoPerfect is false, and the award picture is loaded only here.
        if (mHomePageViewModel.mineHomePage) {
            findViewById<LinearLayout>(R.id.bottom_operate_container).hide()
            findViewById<ImageView>(R.id.iv_complete_mine_information_tips).setVisibility(if (bean.baseInfoVO.dataInfoPerfect) View.GONE else View.VISIBLE)
            findViewById<SimpleDraweeView>(R.id.iv_wait_get_award).loadImageNoResize(bean.perfectInfoAwardPic)
        }
        else {
            findViewById<LinearLayout>(R.id.bottom_operate_container).show()
            findViewById<ImageView>(R.id.iv_complete_mine_information_tips).hide()
        }
        // When chatUp is true, the accost button and the small chat button are shown; otherwise
        // only the large chat button is.
        if (bean.chatUp) {
            findViewById<LottieAnimationView>(R.id.iv_accost_action).show()
            findViewById<ImageView>(R.id.iv_private_chat_big_action).hide()
            findViewById<ImageView>(R.id.iv_private_chat_action).show()
        }
        else {
            findViewById<LottieAnimationView>(R.id.iv_accost_action).hide()
            findViewById<ImageView>(R.id.iv_private_chat_action).hide()
            findViewById<ImageView>(R.id.iv_private_chat_big_action).show()
        }
        //动态
        if(bean.postVO.lastPostPics.isNotEmpty()){
            // The posts panel appears only when the latest post pictures are non-empty, with the
            // total in parentheses; for example, 12 posts give "(12)".
            findViewById<LinearLayout>(R.id.view_dynamic).show()
            mDynamicAdapter.setNewInstance(bean.postVO.lastPostPics)
            findViewById<TextView>(R.id.tv_dynamic_count).text  = "(" + bean.postVO.totalPostNum + ")"

        }else{
            findViewById<LinearLayout>(R.id.view_dynamic).hide()
        }
        //VIP
        findViewById<ImageView>(R.id.iv_vip).visibility = if (bean.baseInfoVO.vipType.length > 0) View.VISIBLE else View.GONE
        // Any non-empty vipType counts as VIP. It turns the name red and stores true under the
        // user id followed by "vip" in MMKV; otherwise false is stored under that key.
        if (bean.baseInfoVO.vipType.length > 0) {
            findViewById<TextView>(R.id.tv_user_name).setTextColor(Color.parseColor("#FF4646"))
            MMKV.defaultMMKV().encode("${bean.baseInfoVO.userId}vip" , true)
        } else {
            MMKV.defaultMMKV().encode("${bean.baseInfoVO.userId}vip" , false)
        }
        // hideLevel removes the whole level row, both user and charm.
        if (bean.baseInfoVO.hideLevel) {
            findViewById<LinearLayout>(R.id.view_user_level).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.view_user_level).visibility = View.VISIBLE

        }


    }

    /**
     * The running countdown subscription; startTick disposes the previous one through stopTick
     * before replacing it.
     */
    private var disposable: Disposable? = null
    /**
     * Set true when a countdown starts and false only when one completes; stopTick does not reset
     * it.
     */
    private var mIsCounting = false
    //语音介绍播放倒计时及动画
    private fun startTick(second:Long) {
        // stopTick runs first, so only one countdown and animation run at a time.
        stopTick()
        findViewById<LottieAnimationView>(R.id.lt_audio).playAnimation()
        mIsCounting = true
        // intervalRange emits 0 up to second-1, the first at once and then one per second, and map
        // turns these into second-it. For second = 3 the label shows 3s, 2s, 1s, and completion
        // resets it to "3s". A count of 0 completes at once; a negative count makes intervalRange
        // throw.
        disposable = Observable.intervalRange(
            0,
            second,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map{second - it}
            .subscribe({
                findViewById<TextView>(R.id.tv_audio_count).text = it.toString() + "s"
            },{
                it.printStackTrace()
            },{
                findViewById<LottieAnimationView>(R.id.lt_audio).cancelAnimation()
                findViewById<TextView>(R.id.tv_audio_count).text = second.toString() + "s"
                mIsCounting = false
            })
    }

    /**
     * Disposing stops the countdown without running its completion callback, so the label keeps
     * the last value shown until the next start or profile load.
     */
    private fun stopTick(){
        findViewById<LottieAnimationView>(R.id.lt_audio).cancelAnimation()
        disposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }
    /**
     * Stays 1 until the voice intro has played automatically once in this activity instance.
     */
    var LoadCount = 1
    /**
     * When openNeedPayCount is not -1, every cover at index openNeedPayCount-1 or later is
     * blurred; for example, 3 blurs the third picture onward. cPicList is filled before any video
     * entry is added, so banner positions run one ahead of cPicList when a video exists.
     */
    private fun showPic(
        userHeadPic: String?,
        coverPicList: List<String?>?,
        openNeedPayCount: Int,
        videoUrl:String,
        videoPic:String
    ) {
        with(this) {
            val picList = mutableListOf<HomePagePicBean>()
            coverPicList?.forEachIndexed { index, pic ->
                var needPay = false
                if (openNeedPayCount != -1) {
                    if (index >= openNeedPayCount - 1) {
                        needPay = true
                    }
                }

                picList.add(HomePagePicBean(pic, blur = needPay))
            }
            cPicList.clear()
            cPicList.addAll(picList)

            if (videoUrl.isNotEmpty()) {
                // The video entry always takes banner position 0 and is never blurred.
                picList.add(0, HomePagePicBean(videoPic, video = true, blur = false, videoUrl = videoUrl))
            }
            this.showBanner(picList, videoUrl)
        }
    }

    private val bannerAdapter: BGABanner.Adapter<View, HomePagePicBean> by lazy(BannerAdapterFactory)

    /**
     * Position 0 with a video URL opens the video player instead of the image viewer. Otherwise
     * every cover's URL is built, blurred ones with the OSS blur parameters, and the viewer opens
     * at the tapped model's index in cPicList. The viewer is not opened when the model is not
     * found there.
     */
    private val bannerItemClick: BGABanner.Delegate<View, HomePagePicBean> by lazy {
        BGABanner.Delegate { banner, itemView, model, position ->
            with(this) {
                if (position == 0) {
                    val logoUrl = model?.videoUrl
                    if (!logoUrl.isNullOrEmpty()) {
                        VideoActivity.start(this, StringHelper.getOssVideoUrl(logoUrl))
                        return@Delegate
                    }
                }
                val index = cPicList.indexOf(model)
                val picList = mutableListOf<String>()

                // map is used only for its side effect of filling picList; its own result is
                // discarded.
                this.cPicList.map { bean ->
                    var currentPic: String

                    if (bean.blur) {
                        currentPic =
                            bean.coverPic + "?x-oss-process=image/blur,r_50,s_50"
                    } else {
                        currentPic = bean.coverPic
                    }

                    picList.add(StringHelper.getOssImgUrl(currentPic))
                }
                logger.info("State = ${lifecycle.currentState}")
                if (!isFinishing) {
                    if(index != -1){
                        ImageActivity.start(this, index, picList, mHomePageViewModel.targetUserId,"report","home")
                    }
                    // Runs even when the index is -1, so the next onResume also skips resetView in
                    // that case.
                    mNeedRefreshInfo = false
                }
            }
        }
    }
    internal val mRecBannerAdapter: RecBannerAdapter by lazy(RecBannerAdapterFactory)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        logger("收到查看图片的位置的消息：${event.position}")

        if (event.position != -1) {
            val videoOffset = if (mHomePageViewModel.homeInfoBean.value?.baseInfoVO?.videoUrl.isNullOrEmpty()) 0 else 1
            findViewById<BGABanner>(R.id.bga_banner).currentItem = event.position + videoOffset
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPayResult(result: AwardDetailList) {
        if (result != null) {
            val dialog =  ApllyVipDialog.newInstance(result)
            dialog.show(supportFragmentManager,"ApllyVipDialog")
        }
    }

    /**
     * Thumbnails are filled only when there are at least two items, and tapping one moves the
     * banner to the same position. Autoplay runs only with several items and no video. The banner
     * always restarts at item 0 before the video is started.
     */
    private fun showBanner(picList: MutableList<HomePagePicBean>, videoPlay: String) {
        with(findViewById<RecyclerView>(R.id.rv_banner)){
            layoutManager = LinearLayoutManager(this@HomePageActivity,LinearLayoutManager.HORIZONTAL, false)
            adapter = mRecBannerAdapter
        }
        mRecBannerAdapter.setOnItemClickListener { adapter, view, position ->
            findViewById<BGABanner>(R.id.bga_banner).currentItem = position

        }


        val params = findViewById<RecyclerView>(R.id.rv_banner).layoutParams
        // With fewer than five items the thumbnail strip shrinks to its content instead of its
        // layout size.
        if(picList.size < 5){
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
            findViewById<RecyclerView>(R.id.rv_banner).layoutParams = params
        }

        if(picList.size>1){
            mRecBannerAdapter.setList(picList)
        }
        findViewById<BGABanner>(R.id.bga_banner).setAdapter(bannerAdapter)
        findViewById<BGABanner>(R.id.bga_banner).setDelegate(bannerItemClick)
        findViewById<BGABanner>(R.id.bga_banner).setOnPageChangeListener(BannerPageChangeListener(picList, this))
        findViewById<BGABanner>(R.id.bga_banner)
            .setData(R.layout.item_bga_banner_image_home_page, picList, null)
        if (picList.size > 1 && videoPlay.isEmpty()) {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(true)
            findViewById<BGABanner>(R.id.bga_banner).startAutoPlay()
        } else {
            findViewById<BGABanner>(R.id.bga_banner).setAutoPlayAble(false)
            findViewById<BGABanner>(R.id.bga_banner).stopAutoPlay()
        }
        findViewById<BGABanner>(R.id.bga_banner).currentItem = 0

        startPlayVideo(videoPlay)
    }
    private var currentPlayIndex = 0

    /**
     * Only runs when there is a video. Playback waits 100 ms for the item view and starts only if
     * that view is shown. Since showBanner has just reset to item 0, realIndex is the video
     * entry's position.
     */
    private fun startPlayVideo(videoUrl: String) {

        if (videoUrl.isNotEmpty()) {
            val realIndex = findViewById<BGABanner>(R.id.bga_banner).currentItem
            val view =
                findViewById<BGABanner>(R.id.bga_banner).getItemView(realIndex) as ViewGroup?
            view?.postDelayed({
                val currentPlayUrl = StringHelper.getOssVideoUrl(videoUrl)

                    with(this@HomePageActivity) {
                // 直接播放当前视频
                        if(view.isShown){
                            VideoPlayerManager.startPlay(
                                currentPlayUrl,
                                view,
                                false
                            )
                            currentPlayIndex = realIndex
                        }

                    }
            }, 100)
        }
    }

    fun stopPlayVideo() {
        VideoPlayerManager.stopPlay()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * The audio animation, its countdown and the player are stopped with the activity so they do
     * not keep running after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTick()
        audioPlayerManager.stop()
    }

    /**
     * Audio and video stop whenever the page leaves the foreground, including when a picture or
     * video viewer opens; the voice countdown is left running.
     */
    override fun onPause() {
        super.onPause()
        audioPlayerManager.stop()
        logger.info("onPause")
        stopPlayVideo()
        VideoPlayerManager.clear()

    }

    /**
     * setIntent makes the onResume that follows read the new UserId, so resetView loads the newly
     * requested user.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Skipped once after a banner picture opens, so returning from the viewer keeps the banner
        // position set by receiveImagePosition.
        if (intent != null && mNeedRefreshInfo) {
            resetView(intent)
        }

        mNeedRefreshInfo = true

    }

    /** 举报弹框*/
    private fun showOpreation(isBlack: Boolean) {
    // The popup is anchored below iv_more. Its first button blocks or unblocks through a
    // confirmation dialog that runs BlackUserAction or RecoverAction. The second button is
    // relabelled and opens the report page.
    val inflate: View = LayoutInflater.from(this).inflate(R.layout.pop_delete, null, false)
    val tv_delete: TextView = inflate.findViewById(R.id.tv_delete)
    val tv_cancel: TextView = inflate.findViewById(R.id.tv_cancel)
       if(mpopWindow == null) {
           mpopWindow = PopupWindow(
               inflate,
               (92.dp2px()),
               (100.dp2px()),
               true
           ).apply {
               isFocusable = true
               softInputMode = PopupWindow.INPUT_METHOD_NEEDED;
               softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

               isTouchable = true
               setTouchInterceptor(OperationTouchListener())
               isOutsideTouchable = true
               setOnDismissListener {
                   mpopWindow = null
               }
               setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
           }
       }
    PopupWindowCompat.showAsDropDown(
        mpopWindow!!,
        findViewById<ImageView>(R.id.iv_more),
        0,
        0,
        Gravity.CENTER
    )
    if (isBlack) {
        tv_delete.text = "取消拉黑"
    } else {
        tv_delete.text = "拉黑"
    }
    tv_cancel.text = "举报"
    tv_delete.setOnClickListener {
        mpopWindow?.dismiss()
        if (isBlack) {
            MyAlertDialog(mContext).showAlertWithOKAndCancel(
                "将对方移除黑名单",
                MyAlertDialog.MyDialogCallback(null, RecoverAction(this)),
                "移除黑名单", "确定", "取消"
            )
        } else {
            MyAlertDialog(mContext).showAlertWithOKAndCancel(
                "点击【确定】你将拉黑对方，无法再与Ta发消息",
                MyAlertDialog.MyDialogCallback(null, BlackUserAction(this)),
                "温馨提示", "确定", "取消"
            )
        }
    }
    tv_cancel.setOnClickListener {
        mpopWindow?.dismiss()
        val bundle = Bundle().apply {
            // Uses the intent's UserId, the same value resetView stored as targetUserId; a missing
            // extra sends 0.
            putLong("TargetUserId", intent.getLongExtra("UserId",0))
        }
        ARouter.getInstance()
            .build("/app/activity/ReportActivity")
            .with(bundle)
            .navigation()
    }
}
}
