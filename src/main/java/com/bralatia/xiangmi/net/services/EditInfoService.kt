/*
 * Declares the signed-in user's profile calls for Retrofit: each is a suspend POST whose answer
 * comes wrapped in RootData, which callers unwrap with dataConvert to get the data or a
 * ResponseError. Calls without a form send no body. The face check takes two calls in order,
 * faceInit opening a certification and faceResult asking its outcome.
 */
package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.AuthInfo
import com.bralatia.xiangmi.bean.beans.BasicStatusBean
import com.bralatia.xiangmi.bean.beans.EditPagerInfo
import com.bralatia.xiangmi.bean.beans.HomeTownInfo
import com.bralatia.xiangmi.bean.beans.ProfessionCategory
import com.bralatia.xiangmi.bean.beans.ResultBean
import com.bralatia.xiangmi.bean.forms.AliRealInitForm
import com.bralatia.xiangmi.bean.forms.AliRealResultForm
import com.bralatia.xiangmi.bean.forms.CityIdForm
import com.bralatia.xiangmi.bean.forms.OptionsTypeForm
import com.bralatia.xiangmi.bean.forms.RealNameBeanAli
import com.bralatia.xiangmi.bean.forms.UpdateUserInfoForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The signed-in user's own profile: its edit page, its changes and its verifications. */
interface EditInfoService {

    @POST("user/edit/info")
    suspend fun basicInfo(): RootData<EditPagerInfo>

    @POST("user/edit/update")
    suspend fun update(@Body form: UpdateUserInfoForm): RootData<Any?>

    /**
     * Takes the same form as update, on its own path for the head picture.
     */
    @POST("user/edit/head")
    suspend fun updateHead(@Body form: UpdateUserInfoForm): RootData<Any?>

    @POST("user/edit/options")
    suspend fun options(@Body form: OptionsTypeForm): RootData<List<BasicStatusBean>>

    @POST("user/edit/hometown")
    suspend fun homeTown(): RootData<HomeTownInfo>

    @POST("user/edit/hometown/save")
    suspend fun saveHomeTown(@Body form: CityIdForm): RootData<Any?>

    @POST("user/edit/profession")
    suspend fun professions(): RootData<List<ProfessionCategory>>

    @POST("user/auth/info")
    suspend fun authInfo(): RootData<AuthInfo>

    /**
     * Fed the device meta string that RealPersonViewModel.getZRAuto passes.
     */
    @POST("user/auth/face/init")
    suspend fun faceInit(@Body form: AliRealInitForm): RootData<RealNameBeanAli>

    @POST("user/auth/face/result")
    suspend fun faceResult(@Body form: AliRealResultForm): RootData<ResultBean>

    /**
     * The answer's data may be null, in which case dataConvert yields Unit.
     */
    @POST("user/voice/delete")
    suspend fun deleteVoiceSign(): RootData<Any?>
}
