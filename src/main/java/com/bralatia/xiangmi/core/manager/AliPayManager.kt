package com.bralatia.xiangmi.core.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bralatia.xiangmi.bean.events.AliAuthCodeEvent
import com.bralatia.xiangmi.bean.events.PayResultEvent
import com.bralatia.xiangmi.constant.PayResult
import com.bralatia.xiangmi.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Plain stand-in for the Alipay SDK (pay, cycle pay, auth), which is not served here. Pay answers
 * unpaid and auth answers not verified; only a test may set [payAnswer] or [authCode].
 */
object AliPayManager {
    var payAnswer = PayResult.PAY_FAIL
    var authCode: String? = null

    fun payOrder(activity: Activity, orderInfo: String) = answerPay()

    fun payCycle(activity: Activity, content: String) = answerPay()

    fun aliAuth(activity: Activity, authInfo: String) {
        val code = authCode
        Handler(Looper.getMainLooper()).post {
            if (code == null) ToastUtils.show("支付宝授权失败") else EventBus.getDefault().post(AliAuthCodeEvent(code))
        }
    }

    private fun answerPay() {
        val answer = payAnswer
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(PayResultEvent(answer, "AlipayApp")) }
    }
}
