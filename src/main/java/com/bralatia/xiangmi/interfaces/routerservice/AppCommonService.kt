package com.bralatia.xiangmi.interfaces.routerservice

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The app module's services at "/app/service/AppCommonService" (analytics). No provider is in this build: its
 * callers find none and skip the call.
 */
interface AppCommonService : IProvider {
    fun umengEvent(eventId: String)
}
