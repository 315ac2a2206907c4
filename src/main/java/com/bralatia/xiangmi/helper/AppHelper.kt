package com.bralatia.xiangmi.helper

import com.bralatia.xiangmi.utils.ToastUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.bean.beans.SignInInfo
import com.bralatia.xiangmi.bean.forms.SignInInfoForm
import com.bralatia.xiangmi.core.ui.dialog.SignInDialog
import com.bralatia.xiangmi.core.ui.message.activity.PrivateConversationActivity
import com.bralatia.xiangmi.core.ui.recharge.RechargeFastDialogFragment
import com.bralatia.xiangmi.core.ui.task.TaskCenterActivity
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.realname.RealHeadActivity
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.ui.invite.InviteUserActivity
import com.bralatia.xiangmi.ui.main.MainActivity
import kotlinx.coroutines.launch

object AppHelper {

    /** The touch type that names the task centre. */
    const val TOUCH_TASK_CENTER = "TaskCenter"

    /** The touch type that names the invite centre. */
    const val TOUCH_INVITE_FRIEND = "InviteFriend"

    /**
     * Opens the screen that [touchType] names (a banner's, a task's, a push's target), from [activity] or else the
     * activity in front. [touchValue] is the target's argument, for the screens that take one (the user of
     * "PrivateChat"). A type without a screen in this build does nothing.
     */
    fun openTouch(touchType: String?, touchValue: String? = null, activity: Activity? = null) {
        val context: Context = activity ?: CommonInit.getInstance().currentActivity ?: CommonInit.getInstance().context
        val intent = when (touchType) {
            TOUCH_TASK_CENTER -> Intent(context, TaskCenterActivity::class.java)
            TOUCH_INVITE_FRIEND -> Intent(context, InviteUserActivity::class.java)
            "RealHead" -> Intent(context, RealHeadActivity::class.java)
            "PrivateChat" -> Intent(context, PrivateConversationActivity::class.java).putExtra("TargetUserId", touchValue)
            "MessageTab" -> MainActivity.tabIntent(context, MainActivity.TAB_MESSAGE)
            "SignInDialog" -> {
                (context as? FragmentActivity)?.let { showSignIn(it) }
                return
            }
            else -> {
                logger("openTouch: no screen for $touchType ($touchValue)")
                return
            }
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The sign-in dialog over [activity], with the user's sign-in state from the server. */
    private fun showSignIn(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            runCatching { Requests.create(SocialService::class.java).signInInfo(SignInInfoForm("Touch")).dataConvert<SignInInfo>() }
                .onSuccess { SignInDialog.newInstance(it).showPositive(activity.supportFragmentManager, "SignInDialog") }
                .onFailure { logger("sign-in info: $it") }
        }
    }

    /**
     * One tick of a "working" label: the label's text followed by a cycle of `period - 1` dots ("中", "中.", "中..",
     * "中...", then again). [tick] is the count of an Rx interval.
     */
    fun observableTick(view: TextView, tick: Long, period: Int) {
        val base = view.text.toString().trimEnd('.')
        view.text = base + ".".repeat(((tick + 1) % period).toInt())
    }

    /** A step needs verifications the user has not done: says which. */
    fun showAuthDialog() {
        ToastUtils.show("请先完成实名认证和真人认证")
    }

    /** Too few coins for [error]'s action: the quick recharge sheet over the activity in front. */
    fun showBalanceNotEnoughFragment(error: ResponseError) {
        logger("balance not enough: ${error.busiMessage}")
        val activity = CommonInit.getInstance().currentActivity as? FragmentActivity ?: return
        RechargeFastDialogFragment().show(activity.supportFragmentManager, "RechargeFastDialogFragment")
    }
}
