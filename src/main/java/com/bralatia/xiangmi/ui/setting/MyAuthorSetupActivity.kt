/*
 * Shows the user's dating-permission settings screen: it asks the view model for the user's auth
 * info and turns each permission's status string into a label and color. It also lets the user
 * apply for video matching or open the recommend, red-packet and quick-voice screens. Every click
 * goes through checkReal, which reads the last loaded info and runs the action only when both
 * real-person and real-name flags are set. The recommend action sets needRefresh, so onResume
 * reloads the info once when the user comes back.
 */
package com.bralatia.xiangmi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.base.BaseVMActivity
import com.bralatia.xiangmi.base.dialog.CommonDialogFragment
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.bean.beans.UserAuthInfo
import com.bralatia.xiangmi.bean.forms.ApplyAuthForm
import com.bralatia.xiangmi.constant.WebUrlConstant
import com.bralatia.xiangmi.core.ui.publish.PublishVideoActivity
import com.bralatia.xiangmi.core.ui.record_voice.QuickVoiceManagerActivity
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.web.WebActivity
import com.bralatia.xiangmi.utils.GlobalUtils
import com.bralatia.xiangmi.utils.ToastUtils
import com.bralatia.xiangmi.widgets.HeaderPageView

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 我的交友设置
 */
class MyAuthorSetupActivity : BaseVMActivity<MyAuthorSetupViewModel>(){

    // 是否需要刷新数据
    private var needRefresh = false


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view).textTitle.text = "我的交友"

        // 渲染数据
        mViewModel.userInfo.observe(this){
            // Only successful results are rendered; a failed query leaves the rows as they were.
            if (it.isSuccess()){
                renderData(it.requireT())
            }
        }
        // 观察申请结果
        mViewModel.applyResult.observe(this){
            if (it.isSuccess()){
                ToastUtils.show("提交成功")
                // The payload is the applied type string; "VideoMatch" switches its label straight
                // to the waiting state without querying again, while "TextChat" changes nothing.
                when(it.requireT()){
                    "VideoMatch"->{ // 视频申请
                        setTxColor(findViewById(R.id.tv_video_match),"Wait")
                    }
                    "TextChat"->{
                    }
                }
            }
        }
        // This first query fills userInfo, and checkReal ignores clicks until it has a value.
        mViewModel.queryInfo()
    }

    private fun renderData(info: UserAuthInfo) {
        // 视频申请状态
        setTxColor(findViewById(R.id.tv_video_match),info.videoMatchStatus)
        // 推荐
        setTxColor(findViewById(R.id.tv_rcm),info.videoChatStatus)

        // 快捷语音
        if (info.canQuickVoice){
            findViewById<RelativeLayout>(R.id.rl_quick_voice).show()
        }else{
            findViewById<RelativeLayout>(R.id.rl_quick_voice).hide()
        }
    }

    private fun setTxColor(tx: TextView, status: String) {
        // The status is kept in the view's tag so the click handler can read it back; a status
        // other than the four handled still sets the tag but leaves text and color unchanged.
        tx.tag = status
        when(status){
            "" ,"Reject"->{ // 未申请或拒绝
                tx.text = "提交申请"
                tx.setTextColor(GlobalUtils.formatColor("#AD61FE"))
            }
            "Wait"->{ // 审核中
                tx.text = "审核中"
                tx.setTextColor(GlobalUtils.formatColor("#333333"))
            }
            "Pass"->{ // 通过
                tx.text = "已通过"
                tx.setTextColor(GlobalUtils.formatColor("#999999"))
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_view).imageViewBack.onClickNew {
            finish()
        }
        // 视频匹配
        findViewById<RelativeLayout>(R.id.rl_video_match).onClickNew {
            logger.info("视频")
            // Before renderData has set a tag, the tag is not a String and the click is dropped.
            val status =  findViewById<TextView>(R.id.tv_video_match).tag as? String ?: return@onClickNew
            checkReal {
                // Only an empty or "Reject" status sends an application; "Wait" and "Pass" do
                // nothing even after the check passes.
                if (status.isEmpty() || status == "Reject"){
                    mViewModel.apply(ApplyAuthForm("VideoMatch"))
                }
            }
        }
        // 推荐
        findViewById<RelativeLayout>(R.id.rl_rcm).onClickNew {
            logger.info("推荐")
            checkReal {
                // Set before leaving so that the status rows are reloaded when this screen
                // resumes.
                needRefresh = true
                AnkoInternals.internalStartActivity(this, PublishVideoActivity::class.java, emptyArray())
            }
        }
        // 红包
        findViewById<RelativeLayout>(R.id.rl_rp).onClickNew {
            logger.info("红包")
            checkReal {
                WebActivity.startWeb(this, WebUrlConstant.RED_PACKET_FLOW)
            }
        }
        // 快捷语音
        findViewById<RelativeLayout>(R.id.rl_quick_voice).onClickNew {
            logger.info("快捷语音")
            checkReal {
                AnkoInternals.internalStartActivity(this, QuickVoiceManagerActivity::class.java, emptyArray())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Cleared first so that each return triggers a single reload.
            needRefresh = false
            mViewModel.queryInfo()
        }
    }

    /**
     * 真人认证检测
     */
    private fun checkReal(success: () -> Unit) {
        // If this chain is null, the action is dropped silently, with no dialog.
        mViewModel.userInfo.value?.t?.let { info ->
            if (info.headRealPeople && info.realName){
                success.invoke()
            }else{
                // Choosing OK only opens the editing screen; the original action is not retried
                // afterwards.
                CommonDialogFragment.create(title = "提示", content = "完成真人认证和实名认证才可申请该权限，是否前往认证？",okText = "前往认证", cancelText = "取消", callback = CommonDialogFragment.Callback(
                    onOk = {
                        ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation(this)
                    }
                )).show(supportFragmentManager, "CommonDialogFragment")
            }

        }
    }

    /**
     * Load states are not shown on this screen.
     */
    override fun showLoadState(state: NetState) {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_my_author_setup
    }


}
