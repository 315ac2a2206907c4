package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.UploadResult
import com.bralatia.xiangmi.bean.forms.CallIdForm
import com.bralatia.xiangmi.bean.forms.GreenUploadForm
import com.bralatia.xiangmi.bean.forms.UploadForm
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's calls: calls between users, moderation reports and the file store. */
interface AppService {

    @POST("call/accept")
    suspend fun acceptCall(@Body form: CallIdForm): RootData<Any>

    @POST("call/refuse")
    suspend fun refuseCall(@Body form: CallIdForm): RootData<Any>

    /** A screenshot of a running call for moderation; sent from upload callbacks, so not suspend. */
    @POST("call/green/upload")
    fun greenUpload(@Body form: GreenUploadForm): Call<RootData<Any>>

    /** Stores a file (in place of Aliyun OSS). */
    @POST("file/upload")
    fun upload(@Body form: UploadForm): Call<RootData<UploadResult>>
}
