package com.bralatia.xiangmi.manager.aliyunoss

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.bralatia.xiangmi.basic.RootData
import com.bralatia.xiangmi.bean.beans.UploadResult
import com.bralatia.xiangmi.bean.forms.UploadForm
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.AppService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Uploads files for the app. The app's own build sent them to Aliyun OSS; here they go to the app's server
 * (`AppService.upload`), which stores them and answers the stored path.
 */
object OssUpLoadManager {

    /** The outcome of an upload, on a background thread: [onResult] code 1 with the stored path, 0 without. */
    interface FileUploadCallback {
        fun onResult(code: Int, imgPath: String?)
        fun onProgress(currentSize: Long, totalSize: Long)
    }

    /** Stores [data] under the folder [dir] ("usr/green"…). */
    fun uploadData(data: ByteArray, dir: String, cb: FileUploadCallback) {
        val form = UploadForm(dir, Base64.encodeToString(data, Base64.NO_WRAP))
        Requests.create(AppService::class.java).upload(form).enqueue(object : Callback<RootData<UploadResult>> {
            override fun onResponse(call: Call<RootData<UploadResult>>, response: Response<RootData<UploadResult>>) {
                val path = response.body()?.takeIf { it.code == 0 }?.data?.path
                if (path.isNullOrEmpty()) {
                    cb.onResult(0, null)
                } else {
                    cb.onProgress(data.size.toLong(), data.size.toLong())
                    cb.onResult(1, path)
                }
            }

            override fun onFailure(call: Call<RootData<UploadResult>>, t: Throwable) {
                cb.onResult(0, null)
            }
        })
    }

    /**
     * Stores the files at [paths] under [dir], one after the other; [callback] gets, on the main thread, 1 and
     * the stored paths in order, or 0 and null when a file can't be read or stored.
     */
    fun uploadFiles(paths: List<String>, dir: String, callback: (result: Int, urls: List<String>?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        val urls = ArrayList<String>()
        fun next(index: Int) {
            if (index == paths.size) return run { main.post { callback(1, urls) } }
            val bytes = runCatching { File(paths[index]).readBytes() }.getOrNull()
                ?: return run { main.post { callback(0, null) } }
            uploadData(bytes, dir, object : FileUploadCallback {
                override fun onResult(code: Int, imgPath: String?) {
                    if (code == 1 && imgPath != null) {
                        urls.add(imgPath)
                        next(index + 1)
                    } else main.post { callback(0, null) }
                }

                override fun onProgress(currentSize: Long, totalSize: Long) {}
            })
        }
        Thread { next(0) }.start()
    }
}
