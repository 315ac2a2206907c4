// The WeChat route service's interface, and a plain stand-in for the WeChat SDK behind it.
package com.bralatia.xiangmi.interfaces.routerservice

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.bralatia.xiangmi.bean.events.PayResultEvent
import com.bralatia.xiangmi.bean.events.WeiXinCodeEvent
import com.bralatia.xiangmi.constant.PayResult
import com.bralatia.xiangmi.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/** The app module's WeChat sign-in and pay at "/app/service/LoginAndShareService". */
interface LoginAndShareService : IProvider {
    /** Pays the order; the outcome comes back as a PayResultEvent. */
    fun weiXinPay(activity: Activity, orderInfo: String)

    /** Asks WeChat for an auth code; it comes back as a WeiXinCodeEvent. */
    fun weiXinAuth(activity: Activity)
}

/**
 * Plain stand-in for the WeChat SDK behind [LoginAndShareService] (not served here). Pay answers unpaid and
 * auth answers not verified; only a test may set [payAnswer] or [authCode].
 */
@Route(path = "/app/service/LoginAndShareService")
class WeiXinStandInService : LoginAndShareService {
    companion object {
        var payAnswer = PayResult.PAY_FAIL
        var authCode: String? = null
    }

    override fun init(context: Context?) {}

    override fun weiXinPay(activity: Activity, orderInfo: String) {
        val answer = payAnswer
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(PayResultEvent(answer, "WXPayApp")) }
    }

    override fun weiXinAuth(activity: Activity) {
        val code = authCode
        Handler(Looper.getMainLooper()).post {
            if (code == null) ToastUtils.show("微信授权失败") else EventBus.getDefault().post(WeiXinCodeEvent(code))
        }
    }
}
