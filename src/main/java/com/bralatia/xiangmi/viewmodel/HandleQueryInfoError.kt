/*
 * Turns a failed query's ResponseError into a verification prompt over the app's current activity,
 * chosen by busiCode. Codes 1005 and 1007 show RealNameAuthTipsDialog with different title and
 * message text. Codes 1020 and 1028 show DoubleRealNameAuthTipsDialog with empty tip text. Codes
 * 1019, 1021 and 1027 show one identical alert: one callback dismisses it and the other calls
 * queryTargetChip on HuanQueViewModel for targetId. Any other throwable or code shows nothing.
 */
package com.bralatia.xiangmi.viewmodel

import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.base.dialog.MyAlertDialog
import com.bralatia.xiangmi.basic.ResponseError
import com.bralatia.xiangmi.bean.beans.RealNameTipsBean
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.suger.show
import com.bralatia.xiangmi.ui.dialog.DoubleRealNameAuthTipsDialog
import com.bralatia.xiangmi.ui.dialog.RealNameAuthTipsDialog

/**
 * Read from HuanViewModelManager on every access rather than cached, so it yields whatever
 * instance the manager holds at that moment, possibly null.
 */
private val huanQueViewModel: HuanQueViewModel? get() = HuanViewModelManager.huanQueViewModel

// Shows the authentication tip matching the error's busiCode
internal fun handleQueryInfoError(e: Throwable, targetId: Long) {
    // The checks are independent ifs, but busiCode has one value, so at most one branch runs per
    // call.
    if (e is ResponseError && e.busiCode == 1005) {
        val topActivity = CommonInit.getInstance().currentActivity
        // The tag-based show takes a FragmentActivity; if there is no current activity or it is
        // another type, the prompt is skipped without error.
        if (topActivity != null && topActivity is FragmentActivity) {
            RealNameAuthTipsDialog.newInstance(
                RealNameTipsBean("实名认证提示", "为保证通话质量，完成实名认证再拨打音视频电话，交友更放心")
            ).show(topActivity, "RealNameAuthTipsDialog")
        }
    }
    // Uses the same dialog and tag as the 1028 branch below.
    if (e is ResponseError && e.busiCode == 1020) {
        val topActivity = CommonInit.getInstance().currentActivity
        if (topActivity != null && topActivity is FragmentActivity) {
            DoubleRealNameAuthTipsDialog
                .newInstance(
                    RealNameTipsBean("", "")
                ).show(topActivity, "mDoubleRealNameAuthTipsDialog")

        }
    }
    if (e is ResponseError && e.busiCode == 1007) {
        val topActivity = CommonInit.getInstance().currentActivity
        if (topActivity != null && topActivity is FragmentActivity) {
            val dialog = RealNameAuthTipsDialog.newInstance(
                RealNameTipsBean("真人认证提示", "倡导真实交友，完成真人认证和实名认证后可继续聊天哦")
            )
            dialog.setCall(RealNameAuthTipsDialog.ConfirmCall {
            })
            dialog.show(topActivity, "RealNameAuthTipsDialog")
        }
    }
    if (e is ResponseError && e.busiCode == 1019) {
        // Unlike the FragmentActivity branches, MyAlertDialog accepts any current activity, but
        // the !! makes a missing current activity throw instead of skipping.
        CommonInit.getInstance().currentActivity!!.also { act ->
            val dialog = MyAlertDialog(act, notTouchCancel = true)
            dialog.showAlertWithOKAndCancel(
                message = "倡导真实交友，杜绝聊天机器人，是否邀请她进行认证？",
                callback = MyAlertDialog.MyDialogCallback(
                    {
                        dialog.dismiss()
                    },
                    {
                        // The view model is looked up when this callback runs, not when the dialog
                        // opens, and targetId is the one captured from this call.
                        huanQueViewModel!!.queryTargetChip(targetId)
                    }),
                messageTitle = "对方未完成真人/实名认证",
                okText = "邀请认证",
                cancelText = "取消",
                true
            )
        }
    }
    // Same alert and behaviour as the 1019 branch.
    if (e is ResponseError && e.busiCode == 1021) {
        CommonInit.getInstance().currentActivity!!.also { act ->
            val dialog = MyAlertDialog(act, notTouchCancel = true)
            dialog.showAlertWithOKAndCancel(
                message = "倡导真实交友，杜绝聊天机器人，是否邀请她进行认证？",
                callback = MyAlertDialog.MyDialogCallback(
                    {
                        dialog.dismiss()
                    },
                    {
                        huanQueViewModel!!.queryTargetChip(targetId)
                    }),
                messageTitle = "对方未完成真人/实名认证",
                okText = "邀请认证",
                cancelText = "取消",
                true
            )
        }
    }
    if (e is ResponseError && e.busiCode == 1028) {
        val topActivity = CommonInit.getInstance().currentActivity
        if (topActivity != null && topActivity is FragmentActivity) {
            DoubleRealNameAuthTipsDialog
                .newInstance(
                    RealNameTipsBean("", "")
                ).show(topActivity, "mDoubleRealNameAuthTipsDialog")
        }
    }

    // Same alert and behaviour as the 1019 branch.
    if (e is ResponseError && e.busiCode == 1027) {
        CommonInit.getInstance().currentActivity!!.also { act ->
            val dialog = MyAlertDialog(act, notTouchCancel = true)
            dialog.showAlertWithOKAndCancel(
                message = "倡导真实交友，杜绝聊天机器人，是否邀请她进行认证？",
                callback = MyAlertDialog.MyDialogCallback(
                    {
                        dialog.dismiss()
                    },
                    {
                        huanQueViewModel!!.queryTargetChip(targetId)
                    }),
                messageTitle = "对方未完成真人/实名认证",
                okText = "邀请认证",
                cancelText = "取消",
                true
            )
        }
    }

}
