/*
 * Uploads snapshots taken during a call to object storage under the usr/green path, then reports
 * each stored path with the current call id through the app service. Frames arrive in two ways.
 * uploadFrame converts one captured NV21 camera frame into a rotated bitmap on the IO scheduler.
 * uploadFrameFromView starts a repeating timer that grabs a scaled bitmap from a TextureView. Both
 * paths share currentCallId, which release() resets to 0 so that late upload callbacks are
 * dropped; release() also stops the timer and the latest single-frame upload.
 */
package com.bralatia.xiangmi.agora.checkFrame

import android.util.Log
import android.view.TextureView
import com.bralatia.xiangmi.bean.forms.GreenUploadForm
import com.bralatia.xiangmi.helper.reportCrash
import com.bralatia.xiangmi.manager.aliyunoss.OssUpLoadManager
import com.bralatia.xiangmi.net.Requests
import com.bralatia.xiangmi.net.services.AppService
import com.bralatia.xiangmi.suger.logger
import com.bralatia.xiangmi.suger.nothing
import com.bralatia.xiangmi.utils.ScreenUtils
import com.bralatia.xiangmi.utils.bitmap.BitmapUtil
import com.bralatia.xiangmi.utils.bitmap.NV21ToBitmapUtil
import io.agora.capture.video.camera.VideoCaptureFrame
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 *描述：
 * 进入通话后，如果需要上传截图，则以一定间隔上传截图
 * 该类使用单例进行管理
 */
object UploadFrameManager {
    /**
     * Created on first use, so the Requests setup runs only when an upload result is first
     * reported.
     */
    private val service by lazy { Requests.create(AppService::class.java) }

    //    截图间隔（如出现截图，该参数为截图间隔时间，单位：秒，当该参数为-1时则不需要截取屏幕）
    private var dispose: Disposable? = null
    private var singleDispose: Disposable? = null

    /**
     * Zero means there is no active call. Both upload callbacks read this value when the upload
     * finishes, not when it starts.
     */
    private var currentCallId: Long = 0L

    /**
     * Keeps the screen's aspect ratio at a width of 480. For example, a 1080x2400 screen gives
     * 2400/1080*480 = 1066 after truncation.
     */
    private val height = (ScreenUtils.screenHeightFloat / ScreenUtils.screenWidthFloat * 480).toInt()
    fun getCurrentCallId(): Long {
        return currentCallId
    }

    fun setCurrentCallId(currentCallId: Long) {
        this.currentCallId = currentCallId
    }

    fun startInterval(interval: Long, callId: Long) {
        // With -1 the call id is left unchanged. Otherwise only the id is stored; no timer is
        // started here.
        if (interval == -1L) {
            logger("不需要上传鉴黄")
            return
        }
        currentCallId = callId
    }

    /**
     * 上传图片的开关
     */
    private var uploadTag = false

    fun getUploadTag(): Boolean {
        return uploadTag
    }

    fun setUploadTag(tag: Boolean) {
        uploadTag = tag
    }


    fun uploadFrame(frame: VideoCaptureFrame) {
        // Each call replaces singleDispose, so release() can only cancel the most recent frame's
        // processing.
        singleDispose = Observable.just(frame).observeOn(Schedulers.io()).subscribe({
            // Mirrored frames are rotated in the opposite direction from unmirrored ones.
            val degree: Int = if (it.mirrored) -90 else 90
            val nv21 = it.image
            val bitmap = NV21ToBitmapUtil.nv21ToBitmap(nv21, it.format.width, it.format.height)
            val rotatedBitmap = BitmapUtil.rotateBitmap(bitmap, degree)
            // If rotation yields null, the frame is dropped without any upload or report.
            if (rotatedBitmap != null) {
                OssUpLoadManager.uploadData(BitmapUtil.bitmap2Bytes(rotatedBitmap, 80), "usr/green", object : OssUpLoadManager.FileUploadCallback {
                    override fun onResult(code: Int, imgPath: String?) {
                        // Only code 1 with a non-null path counts as a successful upload; after
                        // release() (call id 0) the call is over and nothing is reported.
                        if (code == 1 && imgPath != null && currentCallId != 0L) {
                            logger("截图上传成功：${imgPath}")
                            service.greenUpload(GreenUploadForm(currentCallId, imgPath)).nothing()
                        }
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {
                    }
                })
            }
        }, {
            it.printStackTrace()
        })
    }

    fun uploadFrameFromView(interval: Long, callId: Long, videoTexture: TextureView?) {
        if (interval == -1L) {
            logger("不需要上传鉴黄")
            return
        }
        UploadFrameManager.currentCallId = callId
        // Cancels any earlier timer so that repeated calls never run two schedules at once.
        dispose?.dispose()
        // The first tick comes after 5 seconds, then one every interval seconds. For example,
        // interval 30 gives ticks at 5, 35 and 65 seconds.
        dispose = Observable.interval(5, interval, TimeUnit.SECONDS).subscribe({
            if (!intervalUploadTag) {
                return@subscribe
            }
            // A null view or a null bitmap skips only this tick; the timer keeps running.
            val bitmap = videoTexture?.getBitmap(480, height)
            if (bitmap != null) {
                OssUpLoadManager.uploadData(BitmapUtil.bitmap2Bytes(bitmap), "usr/green", object : OssUpLoadManager.FileUploadCallback {
                    override fun onResult(code: Int, imgPath: String?) {
                        Log.e("zzzzzzzzzzzzzzzz","4444444444444444")

                        if (code == 1 && imgPath != null) {
                            logger("截图上传成功：${imgPath}")
                            // release() may run while the upload is still in flight. The call has
                            // then ended, so the result is reported through reportCrash instead of
                            // being sent to the service.
                            if (getCurrentCallId() == 0L) {
                                "currentCallId=0L说明这个通话已经结束了 而上传图片可能因为网络延迟还在上传 这时的回调已经没有意义了 这里不再通知后台".reportCrash()
                                return
                            }
                            service.greenUpload(GreenUploadForm(currentCallId, imgPath)).nothing()
                        }
                    }

                    override fun onProgress(currentSize: Long, totalSize: Long) {
                    }
                })
            }
        }, {
            it.printStackTrace()
        })


    }

    /**
     * Starts as true. release() sets it to false, and only setIntervalUploadTag can turn it back
     * on.
     */
    private var intervalUploadTag: Boolean = true

    fun getIntervalUploadTag(): Boolean {
        return intervalUploadTag
    }

    fun setIntervalUploadTag(tag: Boolean) {
        intervalUploadTag = tag
    }

    /**
     * 通话断开的时候需要停止定时器
     */
    fun release() {
        dispose?.dispose()
        singleDispose?.dispose()
        // After release(), ticks are skipped until setIntervalUploadTag(true) is called.
        intervalUploadTag = false
        currentCallId = 0
    }
}
