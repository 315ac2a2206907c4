package com.bralatia.xiangmi.interfaces.routerservice

import com.alibaba.android.arouter.facade.template.IProvider

/** The real-name module's face service. No provider is in this build: the screen that holds one finds none. */
interface IRealNameService : IProvider {
    fun release()
}
