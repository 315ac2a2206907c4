package com.bralatia.xiangmi.core.ui.main.eldhome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.basic.ReactiveData
import com.bralatia.xiangmi.basic.RootListData
import com.bralatia.xiangmi.bean.beans.FateMatchInfo
import com.bralatia.xiangmi.bean.beans.HomeExtDataInfo
import com.bralatia.xiangmi.bean.beans.NearbyUserVo
import com.bralatia.xiangmi.bean.beans.NewUserRewardInfo
import com.bralatia.xiangmi.bean.beans.PagerTab
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.HomeService
import com.bralatia.xiangmi.suger.convertError
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.request
import com.bralatia.xiangmi.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

/** The home tab: its tabs, the fate heads, the extras and the one-key strike-up candidates. */
class HomeEldViewModel : BaseViewModel() {

    private val service by lazy { Requests.create(HomeService::class.java) }

    /** The tabs of the last successful [tabList] load. */
    val tabTitles = ArrayList<PagerTab>()

    /** Each [queryInfo] loads the tabs into [tabTitles], then tells the result. */
    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> = queryState.switchMap {
        liveData {
            request({
                val tabs = service.tabs().dataConvert<ArrayList<PagerTab>>()
                tabTitles.clear()
                tabTitles.addAll(tabs)
                emit(ReactiveData(NetStateType.SUCCESS, tabs))
            }, { emit(it.convertError()) })
        }
    }

    val fateData = MutableLiveData<FateMatchInfo>()
    val homeExtDataInfo = MutableLiveData<HomeExtDataInfo>()
    val onekeyStrikeup = MutableLiveData<RootListData<NearbyUserVo>>()
    val newUserRewardInfoData = MutableLiveData<NewUserRewardInfo?>()

    fun getFateMessage() = load { fateData.value = service.fate().dataConvert() }

    fun getSocialHomeExtData() = load { homeExtDataInfo.value = service.extData().dataConvert() }

    /** The strike-up candidates, asked by the strike-up button. */
    fun queryOneKeyGreet() = getOneKeyStrikeup()

    /** The strike-up candidates, asked when the home tab opens. */
    fun getOneKeyStrikeup() = load { onekeyStrikeup.value = service.oneKeyUsers().dataConvert() }

    /** The new-user tasks, for the greeting tips. */
    fun requestList() = load { newUserRewardInfoData.value = service.newUserReward().dataConvert() }

    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch { request(block) }
    }
}
