package com.bralatia.xiangmi.core.viewmodel

import com.bralatia.xiangmi.bean.beans.SignDetailItem
import com.bralatia.xiangmi.bean.beans.SignResult
import com.bralatia.xiangmi.bean.events.UserInfoChangeEvent
import com.bralatia.xiangmi.bean.forms.SignInForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SocialService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.utils.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/** Signs in today on the grid day [current]; on success every screen hears [UserInfoChangeEvent]. */
class TodaySignInModel {

    var current: SignDetailItem? = null

    fun signIn() {
        MainScope().launch { signInToday(current?.dayIndex) }
    }

    companion object {
        /** The one sign-in of the day (the mine tab and the goddess dialog): the answer, or null after a toast. */
        suspend fun signInToday(dayIndex: Int?): SignResult? = try {
            Requests.create(SocialService::class.java).signIn(SignInForm(dayIndex)).dataConvert<SignResult>().also {
                ToastUtils.show("签到成功，获得${it.beans}金币")
                EventBus.getDefault().post(UserInfoChangeEvent())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ToastUtils.show(e.convertError<Any>().error?.busiMessage)
            null
        }
    }
}
