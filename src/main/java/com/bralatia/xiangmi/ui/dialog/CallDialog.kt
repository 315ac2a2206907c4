/*
 * Shows an incoming call prompt for the NetCallBean passed in its arguments, with the caller's
 * avatar and name, a video or voice animation, and a price line. While it is up, it marks the top
 * reminder as shown through TopDialogManager and blocks back-key and outside-touch dismissal. It
 * closes itself through GlobalDialogManager when the phone call view model reports "CALL_CLOSE".
 * The refuse and accept buttons both act on that same view model, and accepting routes to the call
 * activity. A coroutine vibrates repeatedly until isVB is cleared in onPause or onDestroyView.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.base.BaseDialogFragment
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.helper.PhoneCallHelper
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.manager.GlobalDialogManager
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.TopDialogManager
import com.bralatia.xiangmi.suger.hide
import com.bralatia.xiangmi.suger.onClickNew
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.utils.GlideUtil
import com.bralatia.xiangmi.utils.SPUtils
import com.bralatia.xiangmi.utils.device.VibratorUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallDialog : BaseDialogFragment() {

    /**
     * Taken from HuanViewModelManager when the fragment is constructed, so the dialog reads and
     * changes the call state object that the manager hands out rather than one created for this
     * fragment.
     */
    private val mVoiceChatViewModel =
        HuanViewModelManager.phoneCallViewModel

    override fun getLayoutId(): Int {
        return R.layout.dialog_call
    }

    companion object {
        /**
         * The "MESSAGE" key must match the key that initViews reads back, or the dialog shows only
         * its layout defaults.
         */
        fun newInstance(msg:NetCallBean): CallDialog {
            val fragment = CallDialog()
            val bundle = Bundle()
            bundle.putParcelable("MESSAGE", msg)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on every onStart but cleared only in onDestroy, so the flag stays true while the
        // dialog is stopped in the background.
        TopDialogManager.setRemindShow(true)
        //点击外部不可取消
        dialog?.setCanceledOnTouchOutside(false)
        //弹窗的时候 屏蔽掉返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TopDialogManager.setRemindShow(false)
    }

    override fun configDialog() {
        //设置dialog 默认大小
        setDialogSize(Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Guards the vibration loop. It starts true and is only ever set to false, so vibration does
     * not resume after a pause.
     */
    var isVB = true
    override fun initViews() {
        // The observer is tied to the fragment's lifecycle. Only "CALL_CLOSE" acts, and every
        // other state value is ignored.
        mVoiceChatViewModel.currentVoiceState.observe(this){
            when(it){
                "CALL_CLOSE" -> GlobalDialogManager.closeDialog()
                else -> {}
            }
        }
        // If the arguments or the bean are missing, no views are filled and no click handlers are
        // attached; only the state observer above stays active.
        arguments?.getParcelable<NetCallBean>("MESSAGE")?.let { msg ->
            GlideUtil.loadCircular(requireActivity(),msg.callerInfo.headPic,requireView().findViewById(R.id.sdv_call_header),28)
            requireView().findViewById<TextView>(R.id.tv_call_nickname).text = msg.callerInfo.nickname
            // The coin panel is shown by default and is hidden only in the case with no free text,
            // no free time, no discount and beans of zero or less.
            requireView().findViewById<LinearLayout>(R.id.ll_coin_panel).show()
            // Only the exact value "Video" picks the video branch, and any other call type falls
            // to voice.
            if(msg.callType == "Video"){
                requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你视频通话..."
                requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).setAnimation("json/ani_call_video_big.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).imageAssetsFolder = "image/video"
                // Price text priority is free text, then free seconds, then discount, then the
                // plain rate. With free text, only the coin icon is hidden and the panel stays
                // shown.
                if(msg.freeText.isNotEmpty()){
                    requireView().findViewById<ImageView>(R.id.iv_coin).hide()
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = msg.freeText
                }else{
                    // For example, freeTimeLength 30, beans 20 and no discount gives "前30秒免费
                    // 之后20金币/分钟".
                    if(msg.freeTimeLength > 0){
                        if(msg.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${msg.freeTimeLength}秒免费 之后${msg.beans}金币/分钟\n(对方正在使用${msg.discountName})"
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${msg.freeTimeLength}秒免费 之后${msg.beans}金币/分钟"
                        }
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    }else{
                        if(msg.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "${msg.beans}金币/分钟(对方正在使用${msg.discountName})"
                            requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                        }else {
                            // With beans 0 and no free time or discount, there is nothing to
                            // charge, so the text and the whole panel are hidden.
                            if(msg.beans > 0){
                                requireView().findViewById<TextView>(R.id.tv_price_tips).text ="${msg.beans}金币/分钟"
                                requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_price_tips).hide()
                                requireView().findViewById<LinearLayout>(R.id.ll_coin_panel).hide()
                            }
                        }
                    }
                }
            }else{
                // The voice branch applies the same price rules as the video branch; only the tip
                // text, the animation file and the image folder differ.
                requireView().findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你语音通话..."
                requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).setAnimation("json/lottie_audio_action_ani.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_call_action_ani).imageAssetsFolder = "image/audio"
                if(msg.freeText.isNotEmpty()){
                    requireView().findViewById<ImageView>(R.id.iv_coin).hide()
                    requireView().findViewById<TextView>(R.id.tv_price_tips).text = msg.freeText
                }else{
                    if(msg.freeTimeLength > 0){
                        if(msg.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${msg.freeTimeLength}秒免费 之后${msg.beans}金币/分钟\n(对方正在使用${msg.discountName})"
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "前${msg.freeTimeLength}秒免费 之后${msg.beans}金币/分钟"
                        }
                        requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                    }else{
                        if(msg.discountName.isNotEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_price_tips).text =
                                "${msg.beans}金币/分钟(对方正在使用${msg.discountName})"
                            requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                        }else {
                            if(msg.beans > 0){
                                requireView().findViewById<TextView>(R.id.tv_price_tips).text ="${msg.beans}金币/分钟"
                                requireView().findViewById<TextView>(R.id.tv_price_tips).show()
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_price_tips).hide()
                                requireView().findViewById<LinearLayout>(R.id.ll_coin_panel).hide()
                            }
                        }
                    }
                }
            }
            requireView().findViewById<LinearLayout>(R.id.ll_close).onClickNew {
                // The refusal is sent to the view model before the dialog closes.
                mVoiceChatViewModel.refuseVoice()
                GlobalDialogManager.closeDialog()
            }
            requireView().findViewById<LinearLayout>(R.id.ll_receive).onClickNew {
                // Taps are ignored and the dialog stays open unless the view model's mType is
                // "CALLED".
                if (mVoiceChatViewModel.mType == "CALLED") {
                    // The permission check needs the current activity; if there is none, the
                    // dialog closes without accepting or refusing.
                    val current = CommonInit.instance.currentActivity
                    if (null != current) {
                        // The second argument asks for video permissions only on video calls. A
                        // false result leaves the dialog open and the call unanswered.
                        PhoneCallHelper.checkPermissions(current, msg.callType == "Video") {
                            if (it) {
                                // The call is accepted before navigation, and TYPE "CALLED" tells
                                // the call activity which side it is on; the dialog closes only
                                // after navigating.
                                mVoiceChatViewModel.acceptVoice()
                                val bundle = Bundle()
                                bundle.putString("TYPE", "CALLED")
                                ARouter.getInstance()
                                    .build("/AGORA/activity/PhoneCallActivity")
                                    .with(bundle)
                                    .navigation()
                                GlobalDialogManager.closeDialog()
                            }
                        }
                    } else {
                        GlobalDialogManager.closeDialog()
                    }
                }
            }
            requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
                // Routes through ll_close's handler, so both close controls refuse the call the
                // same way.
                requireView().findViewById<LinearLayout>(R.id.ll_close).performClick()
            }
            //开启消息振动时，每隔2秒振动一次，直到isVB为false
            if(SPUtils.getBoolean("Msg_Vibrate",true)){
                lifecycleScope.launch {
                    while (isVB) {
                        delay(2000)
                        VibratorUtil.vibrate(1500,CommonInit.instance.context)
                    }
                }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Stops the vibration loop as soon as the dialog pauses, for example when the call
        // activity opens on top.
        isVB = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also stops the loop when the view goes away, in case the dialog is torn down without
        // pausing.
        isVB = false
    }
}
