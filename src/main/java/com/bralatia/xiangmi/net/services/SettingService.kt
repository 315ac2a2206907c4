package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.AppVersionInfo
import com.bralatia.xiangmi.bean.beans.BlackRootData
import com.bralatia.xiangmi.bean.beans.UserAuthInfo
import com.bralatia.xiangmi.bean.forms.ApplyAuthForm
import com.bralatia.xiangmi.bean.forms.OffsetForm
import com.bralatia.xiangmi.bean.forms.ReportForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The settings' calls: blacklist, permissions, version; and the report. */
interface SettingService {

    /** A page of the users the signed-in user blocked, from [OffsetForm.offset]. */
    @POST("social/black/list")
    suspend fun blackList(@Body form: OffsetForm): RootData<BlackRootData>

    @POST("user/dating/info")
    suspend fun authInfo(): RootData<UserAuthInfo>

    /** Answers the type applied for. */
    @POST("user/dating/apply")
    suspend fun applyAuth(@Body form: ApplyAuthForm): RootData<String>

    @POST("social/report")
    suspend fun report(@Body form: ReportForm): RootData<Any?>

    @POST("app/version")
    suspend fun newestVersion(): RootData<AppVersionInfo>
}
