package com.bralatia.xiangmi

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.message_dispatch.MessageProcessor
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import java.io.File

/** The app's start: initialises what the code expects. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        initEventBus()
        CommonInit.getInstance().init(this)
        initFresco()
        initRouter()
        // The IM: its messages reach the processors; it connects when a user is signed in (else it signs out).
        MessageProcessor.install()
        HuanViewModelManager.huanQueViewModel.registerMessage()
        RongCloudManager.connect()
    }

    /** The default bus finds the subscribers through [CoreEventBusIndex]. */
    private fun initEventBus() {
        try {
            EventBus.builder().addIndex(CoreEventBusIndex()).installDefaultEventBus()
        } catch (e: EventBusException) {
            // Already installed: a JVM host (Robolectric) starts an App per test in one process.
        }
    }

    private fun initFresco() {
        if (Fresco.hasBeenInitialized()) return
        val config = ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        config.experiment().setNativeCodeDisabled(true)
        Fresco.initialize(this, config.build(), null, false)
    }

    /**
     * ARouter finds its route tables by scanning the APK's dex files; where the classes come from a plain class
     * path (the JVM host), it reads the list that it caches in SharedPreferences instead: fill that list.
     */
    private fun initRouter() {
        val dir = javaClass.classLoader?.getResource("com/alibaba/android/arouter/routes")
        if (dir != null && dir.protocol == "file") {
            val names = File(dir.toURI()).list().orEmpty()
                .filter { it.startsWith("ARouter\$\$Root\$\$") || it.startsWith("ARouter\$\$Providers\$\$") || it.startsWith("ARouter\$\$Interceptors\$\$") }
                .map { "com.alibaba.android.arouter.routes." + it.removeSuffix(".class") }.toSet()
            val info = packageManager.getPackageInfo(packageName, 0)
            @Suppress("DEPRECATION")
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit()
        }
        ARouter.init(this)
    }
}
