package com.bralatia.xiangmi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralatia.xiangmi.basic.NetState
import com.bralatia.xiangmi.basic.QueryType

open class BaseViewModel : ViewModel() {

    /** The load state of the requests that run with `loadSir` (see `suger.request`). */
    val loadState: MutableLiveData<NetState> = MutableLiveData()

    private val mQueryState = MutableLiveData<QueryType>()

    /** Each value starts a query in the view models that `switchMap` on it. */
    val queryState: LiveData<QueryType> get() = mQueryState

    fun queryInfo(type: QueryType = QueryType.INIT) {
        mQueryState.value = type
    }
}
