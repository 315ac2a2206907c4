/*
 * Runs the profile-editing screen: it loads the user's profile, auth status, home-town cities and
 * profession list through four view models, and redraws the page whenever their LiveData emits.
 * initViews attaches the adapters and registers the observers, and onResume then starts every
 * load. Because the loads repeat on each resume, edits made on the sub-screens show up when the
 * user comes back. Taps on the panels either open other screens or open wheel pickers, and a
 * picker's choice is written back through a view model. Cover photos go from the photo picker to
 * onActivityResult, then to object storage, and the returned URL is sent as the new cover list. An
 * EventBus refresh event and award messages both trigger another fetch of the profile.
 */
package com.bralatia.xiangmi.core.ui.homepage

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.face.api.ZIMFacadeBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import com.bralatia.xiangmi.base.BaseActivity
import com.bralatia.xiangmi.base.dialog.BottomActionDialog
import com.bralatia.xiangmi.base.dialog.LoadingDialog
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.bean.beans.AwardDetail
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.bean.beans.BottomAction
import com.bralatia.xiangmi.bean.beans.EditCityBean
import com.bralatia.xiangmi.bean.beans.EditPagerInfo
import com.bralatia.xiangmi.bean.beans.SingleProfession
import com.bralatia.xiangmi.bean.events.RefreshEditInfoEvent
import com.bralatia.xiangmi.bean.forms.AliRealResultForm
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.adapter.EditPicAdapter
import com.bralatia.xiangmi.core.adapter.TagAdapter
import com.bralatia.xiangmi.core.ui.dialog.AudioSignDialog
import com.bralatia.xiangmi.core.ui.dialog.BirthdayDatePicker
import com.bralatia.xiangmi.core.ui.record_voice.VoiceSignActivity
import com.bralatia.xiangmi.core.ui.video.VideoViewModel
import com.bralatia.xiangmi.core.viewmodel.HomeTownEditViewModel
import com.bralatia.xiangmi.core.viewmodel.ProfessionViewModel
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.manager.aliyunoss.OssUpLoadManager
import com.bralatia.xiangmi.manager.audio.AudioPlayerManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.bralatia.xiangmi.suger.dp2px
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.loadImageInPx
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.dialog.UpdateHeaderTipsDialog
import com.bralatia.xiangmi.utils.ForceUtils
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.PhotoPickerUtils
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.TimeUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.viewmodel.EditInfoViewModel
import com.bralatia.xiangmi.widgets.HeaderPageView
import com.bralatia.xiangmi.widgets.layoutmanager.MyFlexBoxLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Other modules open this screen through ARouter using this path string, so the path must match
 * the one callers build.
 */
@Route(path = "/core/activity/EditInfoActivity")
class EditInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_edit_info

    /**
     * Created on first use. onDestroy calls stop on it, which creates the player there if it was
     * never used.
     */
    private val audioPlayerManager by lazy { AudioPlayerManager(this) }
    private var bottomDialog: BottomActionDialog? = null

    /**
     * Holds the option type most recently passed to initBasicOptions by a panel tap, for example
     * "Height" or "IncomeType".
     */
    var mCurrentItemOptionsType: String = ""

    val mEditInfoViewModel: EditInfoViewModel by viewModels()
    private val homeTabViewModel: VideoViewModel by viewModels()
    /**
     * showViewByData always fills this adapter with exactly eight entries. An empty string marks a
     * free cover slot.
     */
    private val mEditPicAdapter = EditPicAdapter()
    private val mLoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Built only on first access, which happens when the header panel is tapped.
     */
    private val mUpdateHeaderTipsDialog by lazy {
        UpdateHeaderTipsDialog(PermissionRequestAction(this))
    }
    private val mHomeTownEditViewModel by viewModels<HomeTownEditViewModel>()
    /**
     * URL of the cover slot the user last tapped. It is "" when the tapped slot was empty.
     */
    var currentPicBean: String = ""
    /**
     * The upload callback compares this against "Add", "Replace" and "Replace_head". Only "Add" is
     * assigned in this class.
     */
    var currentAction: String = ""

    private var cityOptions: OptionsPickerView<EditCityBean>? = null
    /**
     * provinceItems and cityItems form parallel lists: cityItems[i] holds the city beans of
     * provinceItems[i]. initCityOptionPicker fills both once, and nothing here clears them.
     */
    private val provinceItems: ArrayList<EditCityBean> = ArrayList<EditCityBean>()
    private val cityItems: ArrayList<MutableList<EditCityBean>> =
            ArrayList<MutableList<EditCityBean>>()

    /**
     * Built lazily on the first tap of the job panel, and only once profession data has loaded.
     */
    private var profressionOptions: OptionsPickerView<IPickerViewData>? = null
    private val mProfessionViewModel by viewModels<ProfessionViewModel>()

    /**
     * The same listener instance is given to every BottomActionDialog that showBottomDialog
     * creates.
     */
    private val bottomDialogListener: BottomActionDialog.OnActionListener by lazy {
        BottomActionListener(this)
    }

    /**
     * The recycler adapters are attached before the observers are registered. The data loads
     * themselves start in onResume, after this.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "个人资料"
        initRecyclerView()
        initViewModel()
    }

    /**
     * Every resume refetches all four data sources, so changes saved on the nickname, sign or tag
     * screens appear on return without extra wiring.
     */
    override fun onResume() {
        super.onResume()
        mEditInfoViewModel.getBasicInfo_2()
        mHomeTownEditViewModel.queryHomeTownInfo()
        mProfessionViewModel.initProfession()
        homeTabViewModel.getUserAuthInfo()
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        // When an award message arrives, the profile is reloaded so the award strips match what
        // the server now reports.
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.CommonAwardProcessor{
            override fun process(data: AwardDetail) {
                mEditInfoViewModel.getBasicInfo_2()
            }
        })

        // If the profile has loaded and still reports unclaimed awards, back shows a confirm
        // dialog instead of finishing. With no profile loaded, or no pending award, the screen
        // just finishes.
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew {
            val basicInfo = mEditInfoViewModel.basicInfo.value
            if (basicInfo != null) {
                if (basicInfo.haveNotReceiveAward) {
                    MyAlertDialog(mContext)
                        .showAlertWithOKAndCancel("继续完善未填资料，领取更多奖励哦~",
                            MyAlertDialog.MyDialogCallback(FinishActivityAction(this@EditInfoActivity),
                                NoOpAction), "还有奖励未领取", "继续编辑",
                            "放弃奖励")
                }else finish()
            }else{
                finish()
            }
        }

        val mFlRealRz = findViewById<FlexboxLayout>(R.id.fl_real_rz)
        mFlRealRz.onClickNew {
            // A null auth value makes realHead compare unequal to "True", so the user is sent to
            // the real-head screen. When realHead is "True" with any status other than the two
            // listed, the tap does nothing.
            val value = homeTabViewModel.realAuthInfoData?.value
            if (value?.realHead != "True") {
                ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
            } else if (value?.realHeadStatus == "AuthNotRealHead" || value?.realHeadStatus == "NotAuth"){
                ARouter.getInstance().build("/realname/activity/RealHeadActivity").navigation()
            }
        }

        val mFlSmRz = findViewById<FlexboxLayout>(R.id.fl_sm_rz)
        mFlSmRz.onClickNew {
            // When realName is already "True" the tap does nothing. Otherwise AppHelper.openTouch
            // is called with "RealName".
            val value = homeTabViewModel.realAuthInfoData?.value?.realName
            if (value == "True") {

            } else AppHelper.openTouch("RealName")
        }

        val mFlHeaderPanel = findViewById<FlexboxLayout>(R.id.fl_header_panel)
        mFlHeaderPanel.onClickNew {
            mUpdateHeaderTipsDialog.show(supportFragmentManager,"UpdateHeaderTipsDialog")
        }

        val mFlNickNamePanel = findViewById<FlexboxLayout>(R.id.fl_nickname_panel)
        mFlNickNamePanel.onClickNew {
            val basicInfo = mEditInfoViewModel.basicInfo.value
            // Passes the current nickname, or "" when the profile has not loaded yet.
            UpdateNicknameActivity.newInstance(this, basicInfo?.baseVO?.infoVO?.nickname ?: "")
        }

        val mFlSignPanel = findViewById<FlexboxLayout>(R.id.fl_sign_panel)
        mFlSignPanel.onClickNew {
            val basicInfo = mEditInfoViewModel.basicInfo.value
            // Passes the current sign, or "" when the profile has not loaded yet.
            UpdateSignActivity.newInstance(this, basicInfo?.baseVO?.infoVO?.mySign ?: "")
        }

        val mFlHomeTownPanel = findViewById<FlexboxLayout>(R.id.fl_home_town_panel)
        mFlHomeTownPanel.onClickNew {
            // If home-town data has not arrived, initCityOptionPicker returns without building,
            // cityOptions stays null and show is skipped. The next tap tries again.
            if (cityOptions == null) {
                initCityOptionPicker()
            }
            cityOptions?.show()
        }

        val mFlBirthdayPanel = findViewById<FlexboxLayout>(R.id.fl_birthday_panel)
        mFlBirthdayPanel.onClickNew {
            // Each tap builds and shows a new birthday picker.
            initBirthdayPicker()
        }

        val mFlSchoolPanel = findViewById<FlexboxLayout>(R.id.fl_school_panel)
        mFlSchoolPanel.onClickNew {
            // Only the option list is requested here. The picker itself is built and shown by the
            // basicOptionsList observer when the list arrives.
            mCurrentItemOptionsType = "EducationType"
            initBasicOptions(mCurrentItemOptionsType)
        }

        val mFlJobPanel = findViewById<FlexboxLayout>(R.id.fl_job_panel)
        mFlJobPanel.onClickNew {
            // Same lazy pattern as the home-town picker: nothing is shown until profession data
            // has loaded.
            if (profressionOptions == null) {
                initProfressionPicker()
            }
            profressionOptions?.show()
        }

        mEditPicAdapter.setOnItemClickListener { adapter, view, position ->
            val picUrl = mEditPicAdapter.getItemOrNull(position)?:return@setOnItemClickListener
            currentPicBean = picUrl
            if (picUrl.isEmpty()){
                //添加动作
                currentAction = "Add"
                // The chosen image comes back through onActivityResult, which uploads it.
                PhotoPickerUtils.pickerAvatarMode(this)
            }else showBottomDialog(false)
        }

        val mFlIncomePanel = findViewById<FlexboxLayout>(R.id.fl_income_panel)
        mFlIncomePanel.onClickNew {
            mCurrentItemOptionsType = "IncomeType"
            initBasicOptions(mCurrentItemOptionsType)
        }

        val mFlLivePanel = findViewById<FlexboxLayout>(R.id.fl_live_panel)
        mFlLivePanel.onClickNew {
            mCurrentItemOptionsType = "LiveStatusType"
            initBasicOptions(mCurrentItemOptionsType)
        }


        val mFlHousePanel = findViewById<FlexboxLayout>(R.id.fl_house_panel)
        mFlHousePanel.onClickNew {
            mCurrentItemOptionsType = "HouseStatusType"
            initBasicOptions(mCurrentItemOptionsType)
        }


        val mFlCarPanel = findViewById<FlexboxLayout>(R.id.fl_car_panel)
        mFlCarPanel.onClickNew {
            mCurrentItemOptionsType = "CarStatusType"
            initBasicOptions(mCurrentItemOptionsType)
        }

        val mFlHeightPanel = findViewById<FlexboxLayout>(R.id.fl_height_panel)
        mFlHeightPanel.onClickNew {
            mCurrentItemOptionsType = "Height"
            initBasicOptions(mCurrentItemOptionsType)
        }


        val mFlWeightPanel = findViewById<FlexboxLayout>(R.id.fl_weight_panel)
        mFlWeightPanel.onClickNew {
            mCurrentItemOptionsType = "Weight"
            initBasicOptions(mCurrentItemOptionsType)
        }

        val mFlHqtjPanel = findViewById<FlexboxLayout>(R.id.fl_hqtj_panel)
        mFlHqtjPanel.onClickNew {
            mCurrentItemOptionsType = "LiveTogetherType"
            initBasicOptions(mCurrentItemOptionsType)
        }

        val mFlTagSelectPanel = findViewById<FlexboxLayout>(R.id.fl_tag_select_panel)
        mFlTagSelectPanel.onClickNew {
            val intent = Intent(this, UpdateTagActivity::class.java)
            // Starts UpdateTagActivity only when ForceUtils.activityMatch returns true for the
            // intent.
            if (ForceUtils.activityMatch(intent)) {
                startActivity(intent)
            }
        }

        val mUploadVideoPanel = findViewById<FlexboxLayout>(R.id.upload_video_panel)
        mUploadVideoPanel.onClickNew {
            // This decision reads the label that showViewByData writes into tv_videosign. That
            // label is written only when the voice section has no award tag.
            if (findViewById<TextView>(R.id.tv_videosign).text == "已通过" ||
                findViewById<TextView>(R.id.tv_videosign).text == "待审核") {
                AudioSignDialog.newInstance().apply {
                    setListner(AudioSignDeleteListener(this@EditInfoActivity))
                }.show(supportFragmentManager, "mAudioSignDialog")
            }else{
                // Anko helper that starts VoiceSignActivity with no extras.
                startActivity<VoiceSignActivity>()
            }
        }
    }

    //阿里云真人认证
    fun getrealNameResult(cid: String) {
        // Wraps the certify id in a form and asks the view model for the verification result. The
        // answer arrives in realAuthZrInfoDataResult below.
        val aliRealResultForm = AliRealResultForm(cid)
        mEditInfoViewModel.getZRAutoResult(aliRealResultForm)
    }

    private fun initViewModel() {

        mEditInfoViewModel.realAuthZrInfoDataResult.observe(this, Observer {
            // A successful verification shows a toast and closes the screen. A failed one only
            // shows a toast.
            if (it.result) {
                ToastUtils.show("真人认证成功")
                finish()
            } else {
                ToastUtils.show("真人认证失败")
            }
        })

        mEditInfoViewModel.realAuthZrInfoData.observe(this, Observer {
            //阿里云真人
            if (it.certifyId.isNotEmpty()) {
                ZIMFacadeBuilder.create(applicationContext)
                    .verify(it.certifyId, false, null,
                        RealNameCallback(this, it))
            }
        })
        //修改个人信息
        mEditInfoViewModel.basicInfo.observe(this, {
            // Null emissions are ignored, so the views keep their last drawn state.
            if (it == null) return@observe
            showViewByData(it)
        })

        //选项
        mEditInfoViewModel.basicOptionsList.observe(this, {
            // The layout listener is created inside the builder chain but needs the built picker,
            // so it gets a getter. pickerView is filled only after build() returns. A new picker is
            // built on every emission.
            var pickerView: OptionsPickerView<BasicStatusBean>? = null
            pickerView = OptionsPickerBuilder(this,
                BasicOptionsSelectListener(it, this))
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)//是否显示为对话框样式
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(GlobalUtils.getColor(R.color.black_333)) //滚轮文字颜色
                .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_income,
                    BasicOptionsCustomListener(
                        this, { pickerView }))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x33000000) //设置外部遮罩颜色
                .build<BasicStatusBean>()
            // Feeds the emitted options as the picker's single column.
            pickerView?.setPicker(it)
            // Because the builder set isDialog(true), the picker has a dialog, and it is unwrapped
            // here.
            val dialog = pickerView?.dialog!!
            // Full screen width and content height, anchored to the bottom. With zero side margins
            // the sheet spans the whole width.
            val params = FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pickerView.dialogContainerLayout?.layoutParams = params
            // Slide-in animation, bottom gravity and a half-strength dim behind the sheet.
            dialog.window?.apply {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.5f)
            }
            pickerView.show()
        })

        homeTabViewModel.realAuthInfoData.observe(this, {
            // Anything other than the exact string "True" counts as not name-verified.
            if (it.realName == "True") {
                findViewById<ImageView>(R.id.iv_real_name).isSelected = true
                findViewById<TextView>(R.id.tv_real_name).showBasicInfo("已实名")
            } else {
                findViewById<ImageView>(R.id.iv_real_name).isSelected = false
                findViewById<TextView>(R.id.tv_real_name).text = "未实名"
            }
            if (it.realHead == "True") {
                // realHead "True" with status AuthNotRealHead or NotAuth is still shown as
                // unverified. In that case the award strip's visibility is left as it was.
                if (it.realHeadStatus == "AuthNotRealHead" || it.realHeadStatus == "NotAuth"){
                    findViewById<ImageView>(R.id.iv_real_person).isSelected = false
                    findViewById<TextView>(R.id.tv_real_person).text = "未认证"
                }else{
                    findViewById<ImageView>(R.id.iv_real_person).isSelected = true
                    findViewById<View>(R.id.ll_real_head_award).hide()
                    findViewById<TextView>(R.id.tv_real_person).showBasicInfo("已认证")
                }
            } else {
                //如果返回有奖励标签，就加载
                val ll = findViewById<View>(R.id.ll_real_head_award)
                // Loads the award icon at a fixed 20×24 dp, fills in the award text, then shows
                // the strip.
                ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                    .loadImageInPx(it.realHeadAwardPic, dp2px(20), dp2px(24))
                findViewById<View>(R.id.ll_real_head_award).show()

                findViewById<View>(R.id.ll_real_head_award)
                    .findViewById<TextView>(R.id.tv_award_to_get).text = it.realHeadAward
                findViewById<ImageView>(R.id.iv_real_person).isSelected = false
                findViewById<TextView>(R.id.tv_real_person).text = "未认证"
            }
        })

        //判断是否可以做
        homeTabViewModel.userInfoAllAuthResultData.observe(this,{
            // Opens the voice-sign recorder when the combined auth check passes. Otherwise the
            // app-wide auth dialog is shown.
            if (it.result) startActivity<VoiceSignActivity>()
            else AppHelper.showAuthDialog()
        })
    }


    private fun showBottomDialog(isHead: Boolean) {

        // The action ids "Replace_head" and "Replace" are the same strings the upload callback
        // matches in its when block. "delete" is not handled in that callback.
        val list = mutableListOf<BottomAction>()
        if (isHead) {
            list.add(BottomAction("Replace_head", "更换头像"))
        } else {
            list.add(BottomAction("delete", "删除"))
            list.add(BottomAction("Replace", "更换"))
        }
        // Passes the bottomDialog field along with the actions and the shared listener.
        BottomActionDialog.Companion.create(bottomDialog,list,bottomDialogListener)
            .show(this, "BottomActionDialog")
    }


    private fun showViewByData(bean: EditPagerInfo) {
        GlideUtil.loadCircular(
            this,
            bean.headVO.infoVO.headPic,
            findViewById(R.id.sdv_header),
            16
        )
        // Pads to eight slots, then writes the server URLs over the first ones. For example, three
        // URLs fill slots 0 to 2, and slots 3 to 7 stay "", so tapping them triggers an add.
        val mEditPicList = mutableListOf<String>().apply {
            for (i in 0 until 8) add("")
        }
        bean.staticCoverVO.infoVO.coverInfos.forEachIndexed { index, url ->
            mEditPicList[index] = url
        }
        mEditPicAdapter.setList(mEditPicList)


        // Through showBasicInfo, an empty field shows the not-set placeholder in a highlight
        // colour instead of blank text.
        findViewById<TextView>(R.id.tv_sign).showBasicInfo(bean.baseVO.infoVO.mySign)
        findViewById<TextView>(R.id.tv_nickname).showBasicInfo(bean.baseVO.infoVO.nickname)
        findViewById<TextView>(R.id.tv_home_town).showBasicInfo(bean.baseVO.infoVO.homeTownAddr)
        findViewById<TextView>(R.id.tv_birthday).showBasicInfo(bean.baseVO.infoVO.birthDay)
        findViewById<TextView>(R.id.tv_height).showBasicInfo(bean.baseVO.infoVO.height)
        findViewById<TextView>(R.id.tv_weight).showBasicInfo(bean.baseVO.infoVO.weight)
        findViewById<TextView>(R.id.tv_marriage).showBasicInfo(bean.baseVO.infoVO.marriageStatus)
        findViewById<TextView>(R.id.tv_school).showBasicInfo(bean.baseVO.infoVO.education)
        findViewById<TextView>(R.id.tv_job).showBasicInfo(bean.baseVO.infoVO.profession)
        findViewById<TextView>(R.id.tv_income).showBasicInfo(bean.baseVO.infoVO.income)
        findViewById<TextView>(R.id.tv_live).showBasicInfo(bean.lightVO.infoVO.liveStatus)
        findViewById<TextView>(R.id.tv_house).showBasicInfo(bean.lightVO.infoVO.houseStatus)
        findViewById<TextView>(R.id.tv_car).showBasicInfo(bean.lightVO.infoVO.carStatus)
        findViewById<TextView>(R.id.tv_hqtj).showBasicInfo(bean.baseVO.infoVO.liveTogether)

        // Every section follows the same pattern: a non-null awardTag shows its strip with the
        // icon and name, and a null one hides the strip. apply returns the tag itself, so the run
        // block runs only when the tag is null.
        bean.headVO.awardTag?.apply {
            val ll = findViewById<View>(R.id.ll_head_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_head_award).show()

            findViewById<View>(R.id.ll_head_award).findViewById<TextView>(R.id.tv_award_to_get).text =
                name
        }?: run{
            findViewById<View>(R.id.ll_head_award).hide()
        }

        bean.staticCoverVO.awardTag?.apply {
            val ll = findViewById<View>(R.id.ll_upload_pic_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_upload_pic_award).show()

            findViewById<View>(R.id.ll_upload_pic_award).findViewById<TextView>(R.id.tv_award_to_get).text =
                name
        }?: run{
            findViewById<View>(R.id.ll_upload_pic_award).hide()
        }




        // The voice status label and the playback row are set only when this section has no award
        // tag. When a tag is present, the label keeps whatever it showed before.
        bean.voiceSignVO.awardTag?.apply {
            val ll = findViewById<View>(R.id.ll_upload_video_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_upload_video_award).show()

            findViewById<View>(R.id.ll_upload_video_award).findViewById<TextView>(R.id.tv_award_to_get).text =
                name
        }?: run{
            // "Pass" shows the approved label and the playable row with the length plus "s".
            // "Wait" shows pending. An empty status clears the label. Every other value shows
            // rejected.
            if (bean.voiceSignVO.infoVO.introduceVoiceStatus == "Pass"){
                findViewById<TextView>(R.id.tv_videosign).text = "已通过"
                findViewById<LinearLayout>(R.id.ll_audio).show()
                findViewById<TextView>(R.id.tv_audio_count).text = "${bean.voiceSignVO.infoVO.introduceVoiceLength}s"
                // The click toggles playback. While the player is playing, it stops both the
                // countdown and the audio. Otherwise it builds the URL from introduceVoice, starts
                // the audio and starts a countdown of introduceVoiceLength seconds.
                findViewById<LinearLayout>(R.id.ll_audio).onClickNew {
                    if (audioPlayerManager.isPlaying){
                        //正在播放的情况下
                        stopTick()
                        audioPlayerManager.stop()
                        findViewById<TextView>(R.id.tv_audio_count).text = "${bean.voiceSignVO.infoVO.introduceVoiceLength}"
                    }else{
                        //没有在播放的情况下
                        val url = "https://cdn.example/${bean.voiceSignVO.infoVO.introduceVoice}"
                        audioPlayerManager.netPath = url
                        audioPlayerManager.start()
                        startTick(bean.voiceSignVO.infoVO.introduceVoiceLength)
                    }
                }
            }else if (bean.voiceSignVO.infoVO.introduceVoiceStatus == "Wait"){
                findViewById<TextView>(R.id.tv_videosign).text = "待审核"
            }else if (bean.voiceSignVO.infoVO.introduceVoiceStatus == ""){
                findViewById<TextView>(R.id.tv_videosign).text = ""
            }else{
                findViewById<TextView>(R.id.tv_videosign).text = "已拒绝"
            }
            findViewById<View>(R.id.ll_upload_video_award).hide()
        }

        // let is used here instead of apply. The lambda's last statement is an assignment, so it
        // yields Unit, which is non-null, and the run block again runs only when the tag is null.
        bean.baseVO.awardTag?.let {
            val ll = findViewById<View>(R.id.ll_edit_info_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(it.pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_edit_info_award).show()

            findViewById<View>(R.id.ll_edit_info_award).findViewById<TextView>(R.id.tv_award_to_get).text = it.name
        }?: run{
            findViewById<View>(R.id.ll_edit_info_award).hide()
        }

        bean.lightVO.awardTag?.apply {
            val ll = findViewById<View>(R.id.ll_highlight_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_highlight_award).show()

            findViewById<View>(R.id.ll_highlight_award).findViewById<TextView>(R.id.tv_award_to_get).text =
                name
        }?: run{
            findViewById<View>(R.id.ll_highlight_award).hide()
        }

        bean.hobbyVO.awardTag?.apply {
            val ll = findViewById<View>(R.id.ll_edit_tag_award)
            ll.findViewById<SimpleDraweeView>(R.id.sdv_award_end)
                .loadImageInPx(pic, dp2px(20), dp2px(24))
            findViewById<View>(R.id.ll_edit_tag_award).show()

            findViewById<View>(R.id.ll_edit_tag_award).findViewById<TextView>(R.id.tv_award_to_get).text =
                name
        }?: run{
            findViewById<View>(R.id.ll_edit_tag_award).hide()
        }


        // Shows the selected tag count over the total, for example "已选 3/8" for three of eight
        // tags.
        findViewById<TextView>(R.id.tv_tag)
            .text = "已选 " + bean.hobbyVO.infoVO.hobbyTagNum + "/" + bean.hobbyVO.infoVO.totalHobbyTagNum
        // A non-empty tag list shows the tag list and replaces its items. An empty list hides it.
        bean.hobbyVO.infoVO.hobbyTags.takeIf { it.isNotEmpty() }?.let {
            findViewById<RecyclerView>(R.id.recycler_view_tag).show()
            mTagAdapter.setNewInstance(it)
        } ?: run {
            findViewById<RecyclerView>(R.id.recycler_view_tag).hide()
        }
    }


    private var disposable: Disposable? = null
    /**
     * Cancels any running countdown first, so two tickers never update the same label.
     */
    private fun startTick(count: Long) {
        stopTick()
        findViewById<LottieAnimationView>(R.id.lt_audio).playAnimation()
        mIsCounting = true
        disposable =
            Observable
                .intervalRange(0,
                    count,
                    0,
                    1,
                    TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { count - it }
                .subscribe ({
                    findViewById<TextView>(R.id.tv_audio_count).text = it.toString()
                } ,{
                    // Errors only fill in the stack trace. The label and animation are left as
                    // they are.
                    it.fillInStackTrace()
                }, {
                    //完成
                    findViewById<LottieAnimationView>(R.id.lt_audio).cancelAnimation()
                    findViewById<TextView>(R.id.tv_audio_count).text = "$count"
                    mIsCounting = false
                })
    }
    private var mIsCounting = false

    /**
     * Stops the animation and disposes the ticker if it is still live. It does not reset
     * mIsCounting or the label text.
     */
    private fun stopTick() {
        findViewById<LottieAnimationView>(R.id.lt_audio)?.cancelAnimation()
        disposable?.run {
            if(!isDisposed){
                dispose()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the ticker here keeps interval emissions from writing to views after the
        // activity is destroyed. The playback is stopped as well.
        stopTick()
        audioPlayerManager.stop()
    }


    /**
     * Member extension used for every profile field: empty content shows the placeholder in a
     * highlight colour, and non-empty content shows the value in the normal text colour.
     */
    fun TextView.showBasicInfo(content: String) {
        if (content.isEmpty()) {
            this.text = "未设置"
            this.setTextColor(GlobalUtils.formatColor("#466DCA"))
        } else {
            this.text = content
            this.setTextColor(GlobalUtils.getColor(R.color.black_333))
        }
    }


    private val mTagAdapter = TagAdapter()

    private fun initRecyclerView() {
        // The cover grid has four columns, so the eight slots form two rows. Tags use a flexbox
        // layout manager so they wrap.
        findViewById<RecyclerView>(R.id.recycler_view_pic).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_view_pic).adapter = mEditPicAdapter
        findViewById<RecyclerView>(R.id.recycler_view_tag).layoutManager = MyFlexBoxLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_tag).adapter = mTagAdapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only photo-picker results are handled here. The paths are logged and the selection is
        // passed to the upload.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                Log.i("图片-----》", media.path)
            }
            startUploadImages(PhotoPickerUtils.getSelectedList(data))
        }
    }

    /**
     * An empty path list does nothing. Otherwise the loading dialog is shown once, and the success
     * and failure branches of the upload callback both dismiss it.
     */
    private fun startUploadImages(pathList: List<String>) {
        try {
            if (pathList.isNotEmpty()) {
                if (!mLoadingDialog.isShowing) {
                    mLoadingDialog.showDialog()
                }
                // Uploads under the "usr/cover" prefix. A result of 1 means success, and any other
                // value takes the failure toast.
                OssUpLoadManager.uploadFiles(pathList, "usr/cover") { result, urlList ->
                    if (result == 1) {
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                        logger(this, "上传oss成功结果的：${urlList}")

                        // Only the first returned URL is used, even if several files were
                        // uploaded.
                        val uploadedUrl = urlList?.firstOrNull()

                        // Requires the profile to be loaded. The cover list from the current
                        // LiveData value is changed in place and then sent.
                        val currentBasicResult = mEditInfoViewModel.basicInfo.value!!
                        val staticCoverInfos = currentBasicResult.staticCoverVO.infoVO.coverInfos
                        // A success without a URL ends here, after the dialog has been dismissed
                        // and before any update.
                        if (uploadedUrl == null) return@uploadFiles

                        when(currentAction){
                            "Replace_head" ->{
                                mEditInfoViewModel.updateHeaderInfo(UpdateUserInfoForm(headPic = uploadedUrl))
                            }
                            "Replace" -> {
                                // Replaces the tapped URL where it sits in the list, keeping the
                                // order of the covers, then sends the whole list.
                                val index = staticCoverInfos.indexOf(currentPicBean)
                                staticCoverInfos[index] = uploadedUrl
                                mEditInfoViewModel.updateBasicInfo(
                                    UpdateUserInfoForm(staticImgList = staticCoverInfos)
                                )
                            }
                            "Add" -> {
                                // Adds the new URL at the end of the list and sends the whole
                                // list.
                                staticCoverInfos.add(uploadedUrl)
                                mEditInfoViewModel.updateBasicInfo(
                                    UpdateUserInfoForm(staticImgList = staticCoverInfos)
                                )
                            }
                        }
                    } else {
                        // On failure nothing is sent and the covers stay as they were.
                        ToastUtils.show("上传失败，请稍后重试")
                        if (mLoadingDialog.isShowing) {
                            mLoadingDialog.dismiss()
                        }
                    }
                }
            }
        }catch (e:Exception){
            // Exceptions raised while starting the upload are logged here, and the screen stays
            // open.
            e.printStackTrace()
            logger(this,"图片返回出错了")
        }
    }

    private fun initCityOptionPicker() {
        // Without home-town data there is no picker, and the caller's show call is skipped.
        val cityConfigList = mHomeTownEditViewModel.homeTownData.value?.cityConfigList ?: return

        // The grouping below assumes the sort places entries that share a province next to each
        // other, so that each cityItems group lines up with its provinceItems index.
        Collections.sort(cityConfigList, CityComparator())
        val provinceList = ArrayList<String>()
        var list = ArrayList<EditCityBean>()
        // When a new province appears, the previous group is closed and a header bean is added.
        // For example, sorted [A/x, A/y, B/z] gives provinceItems [A, B] and cityItems [[A/x,
        // A/y], [B/z]].
        cityConfigList.forEach {
            if (!provinceList.contains(it.province)) {
                //cache list for empty city
                if (list.isNotEmpty()) {
                    cityItems.add(list)
                }
                list = ArrayList<EditCityBean>()
                provinceList.add(it.province)

                val bean = EditCityBean()
                bean.city = it.province
                provinceItems.add(bean)
            }
            list.add(it)
        }

        // Closes the last province's group, which the loop never flushes.
        if (list.isNotEmpty()) {
            cityItems.add(list)
        }

        // 条件选择器初始化
        cityOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            val bean = cityItems.getOrNull(options1)?.getOrNull(option2) ?: return@OptionsPickerBuilder
            findViewById<TextView>(R.id.tv_home_town).showBasicInfo(bean.province + "/" + bean.city)
            mHomeTownEditViewModel.saveHomeTown(cityId = bean.cityId)
        }
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
            .setSelectOptions(0, 1)
            .setBgColor(Color.WHITE)
            .isDialog(true)//是否显示为对话框样式
            .setTitleBgColor(Color.DKGRAY)
            .setTitleColor(Color.LTGRAY)
            .setCancelColor(Color.YELLOW)
            .setSubmitColor(Color.YELLOW)
            .setTextColorCenter(GlobalUtils.getColor(R.color.black_333)) //滚轮文字颜色
            .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
            .setLayoutRes(
                R.layout.dialog_edit_city
            ) { v ->
                val tvSubmit =
                    v.findViewById<View>(R.id.tv_certain)
                // The custom confirm button calls returnData, which runs the select listener
                // above, and then dismisses the picker.
                tvSubmit.setOnClickListener {
                    cityOptions?.returnData()
                    cityOptions?.dismiss()
                }
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000) //设置外部遮罩颜色
            .build<EditCityBean>()

        // Two linked columns: provinces first, then the cities of the selected province.
        cityOptions?.setPicker(provinceItems, cityItems)

        // The sheet is full width, 320 dp tall and anchored to the bottom, with the same animation
        // and dim as the other pickers.
        cityOptions?.dialog?.apply {
            val params = FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                dp2px(320f),
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            cityOptions?.dialogContainerLayout?.layoutParams = params

            window?.apply {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.5f)
            } ?: return
        }
    }

    private fun initBirthdayPicker() {
        // The birthday is saved only when the formatted year-month-day differs from the stored
        // one. With no profile loaded the old value is "", so any pick is saved.
        BirthdayDatePicker(
            this,
            listener = { date, v ->
                val currentBasicResult = mEditInfoViewModel.basicInfo.value
                val oldBirthday =
                    currentBasicResult?.baseVO?.infoVO?.birthDay ?: ""
                val newBirthday = TimeUtils.formatTime(date.time, TimeUtils.TIME_FORMAT_YEAR_MONTH_DAY)
                if (oldBirthday != newBirthday) {
                    mEditInfoViewModel.updateBasicInfo(
                        UpdateUserInfoForm(birthDay = newBirthday)
                    )
                }
            }).show()
    }

    private fun initProfressionPicker() {
        // With no profession data nothing is built, profressionOptions stays null, and a later tap
        // retries.
        val professionData = mProfessionViewModel.professionData.value ?: return

        val sitems = ArrayList<IPickerViewData>()
        val ssitems = ArrayList<ArrayList<IPickerViewData>>()

        // The first column holds each group's profession entry, and the second holds that group's
        // data items, keeping the same index.
        professionData.forEach { bean ->
            sitems.add(bean.profession)

            val list = ArrayList<IPickerViewData>()
            bean.data.forEach {
                list.add(it)
            }

            ssitems.add(list)
        }


        // 条件选择器初始化
        profressionOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val item = ssitems.getOrNull(options1)?.getOrNull(option2) as? SingleProfession
                ?: return@OptionsPickerBuilder

            // Only items that cast to SingleProfession are saved, by professionId. The label
            // updates right away, without waiting for the save to return.
            mProfessionViewModel.saveProfession(UpdateUserInfoForm(profession = item.professionId))

            findViewById<TextView>(R.id.tv_job).showBasicInfo(item.professionName)
        }
            .setContentTextSize(20)//设置滚轮文字大小
            .setDividerColor(GlobalUtils.formatColor("#E5E5E5"))
            .setBgColor(Color.WHITE)
            .isDialog(true)//是否显示为对话框样式
            .setTitleBgColor(Color.DKGRAY)
            .setTitleColor(Color.LTGRAY)
            .setCancelColor(Color.YELLOW)
            .setSubmitColor(Color.YELLOW)
            .setTextColorCenter(GlobalUtils.getColor(R.color.black_333)) //滚轮文字颜色
            .setTextColorOut(GlobalUtils.getColor(R.color.black_999))
            .setLayoutRes(
                R.layout.view_edit_profession
            ) { v ->
                val tvSubmit =
                    v.findViewById<View>(R.id.tv_certain)
                // Confirm delivers the selection to the listener above, then closes the picker.
                tvSubmit.setOnClickListener {
                    profressionOptions?.returnData()
                    profressionOptions?.dismiss()
                }
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000) //设置外部遮罩颜色
            .build<IPickerViewData>()


        // Two columns: group entries, then the items of the selected group.
        profressionOptions?.setPicker(sitems, ssitems)

        profressionOptions?.dialog?.apply {
            val params = FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                dp2px(320f),
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            profressionOptions?.dialogContainerLayout?.layoutParams = params

            window?.apply {
                setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.5f)
            } ?: return
        }
    }

    private fun initBasicOptions(type: String = "") {
        // Only requests the list. The basicOptionsList observer then builds and shows a new picker
        // for each emission.
        mEditInfoViewModel.queryBasicOptionsList(type)
    }

    /**
     * Turning on EventBus registration is what makes onRefreshEditInfoEvent receive events.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread. It refetches the profile so saved edits are redrawn, and shows a
     * saved toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEditInfoEvent(event: RefreshEditInfoEvent) {
        mEditInfoViewModel.getBasicInfo_2()
        ToastUtils.show("保存成功")
    }
}
