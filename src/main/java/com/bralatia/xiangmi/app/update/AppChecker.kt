package com.bralatia.xiangmi.app.update

import androidx.core.content.pm.PackageInfoCompat
import com.bralatia.xiangmi.init.CommonInit
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.SettingService
import com.bralatia.xiangmi.suger.dataConvert
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Asks the server for the app's newest version and says whether it is newer than the installed one. */
object AppChecker {

    /** [manual]: the user asked, so "up to date" and failures are said too. */
    fun startCheck(manual: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val newest = try {
                Requests.create(SettingService::class.java).newestVersion().dataConvert()
            } catch (e: Exception) {
                logger("version check failed: $e")
                if (manual) ToastUtils.show("检查更新失败")
                return@launch
            }
            val context = CommonInit.getInstance().context
            val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            if (newest.versionCode > installed) ToastUtils.show("发现新版本${newest.versionName}")
            else if (manual) ToastUtils.show("已是最新版本")
        }
    }
}
