package com.bralatia.xiangmi.net.services

import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.basic.RootListData
import com.bralatia.xiangmi.bean.beans.FateMatchInfo
import com.bralatia.xiangmi.bean.beans.HomeExtDataInfo
import com.bralatia.xiangmi.bean.beans.HomeInfo
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.bean.beans.PagerTab
import com.bralatia.xiangmi.bean.forms.EmptyForm
import com.bralatia.xiangmi.bean.forms.HomeUsersForm
import com.bralatia.xiangmi.bean.forms.UserIdsForm
import retrofit2.http.Body
import retrofit2.http.POST

/** The calls of the home tab. */
interface HomeService {

    @POST("home/tabs")
    suspend fun tabs(@Body form: EmptyForm = EmptyForm()): RootData<ArrayList<PagerTab>>

    /** A page of the tab's users, other than the signed-in user. */
    @POST("home/users")
    suspend fun users(@Body form: HomeUsersForm): RootData<RootListData<NearbyUserVo>>

    @POST("home/info")
    suspend fun homeInfo(@Body form: EmptyForm = EmptyForm()): RootData<HomeInfo>

    @POST("home/ext")
    suspend fun extData(@Body form: EmptyForm = EmptyForm()): RootData<HomeExtDataInfo>

    /** The new-user tasks not done yet. */
    @POST("home/newUserReward")
    suspend fun newUserReward(@Body form: EmptyForm = EmptyForm()): RootData<NewUserRewardInfo>

    /** The heads of the users waiting for a video or a voice match. */
    @POST("home/fate")
    suspend fun fate(@Body form: EmptyForm = EmptyForm()): RootData<FateMatchInfo>

    /** The users offered for the one-key strike-up. */
    @POST("home/onekey/users")
    suspend fun oneKeyUsers(@Body form: EmptyForm = EmptyForm()): RootData<RootListData<NearbyUserVo>>

    /** Greets each user. */
    @POST("home/onekey/send")
    suspend fun oneKeySend(@Body form: UserIdsForm): RootData<Any?>
}
