package com.bralatia.xiangmi.utils

import android.os.Handler
import android.os.Looper
import com.bralatia.xiangmi.net.download.DownloadListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Fetches a file: a relative address is read from [baseUrl], a whole one as it is. [listener] hears the course
 * on the main thread; the result (true when the file is at hand) comes on the main thread too.
 */
class DownloadUtils(private val baseUrl: String, private val listener: DownloadListener) {

    /** The file [url] into [dirPath] + [fileName] (the name starts with "/"); null without an address. */
    fun download(url: String?, dirPath: String, fileName: String): Observable<Boolean>? {
        if (url.isNullOrBlank()) return null
        val target = url.toHttpUrlOrNull() ?: baseUrl.toHttpUrlOrNull()?.resolve(url) ?: return null
        return Observable.fromCallable { fetch(target, File(dirPath + fileName)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetch(url: HttpUrl, file: File): Boolean {
        post { listener.onStartDownload() }
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    post { listener.onFail("HTTP ${response.code}") }
                    return false
                }
                val body = response.body ?: throw IOException("no body")
                val total = body.contentLength()
                // Written beside the target first, so a broken download never passes for the file.
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) (done * 100 / total).toInt().let { post { listener.onProgress(it) } }
                        }
                    }
                }
                if (!part.renameTo(file)) throw IOException("cannot write $file")
            }
            post { listener.onFinishDownload() }
            return true
        } catch (e: IOException) {
            post { listener.onFail(e.toString()) }
            return false
        }
    }

    private fun post(action: () -> Unit) {
        main.post(action)
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val client by lazy {
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
        }
    }
}
