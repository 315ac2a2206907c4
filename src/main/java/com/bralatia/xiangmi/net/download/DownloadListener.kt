package com.bralatia.xiangmi.net.download

/** The course of a file download; called on the main thread. */
interface DownloadListener {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onFinishDownload()
    fun onFail(errorInfo: String)
}
