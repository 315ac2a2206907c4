package com.bralatia.xiangmi.agora.checkFrame

import android.view.View
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.bean.beans.CallerInfo
import com.bralatia.xiangmi.bean.beans.NetCallBean
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.ui.call.phone.PhoneCallActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.stubserver.AppEndpoints
import io.agora.capture.video.camera.VideoCaptureFormat
import io.agora.capture.video.camera.VideoCaptureFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The call's camera frames go to the file store and are reported with the call id until the call ends. */
@RunWith(RobolectricTestRunner::class)
class UploadFrameManagerTest {

    @get:Rule
    val stub = StubServerRule()

    /** A 4 × 2 NV21 frame: grey luma, neutral chroma. */
    private fun frame() = VideoCaptureFrame(VideoCaptureFormat(4, 2), ByteArray(12) { if (it < 8) 120 else -128 }, true)

    @Test
    fun aFrameDuringTheCallIsUploadedAndReportedAndNothingAfterTheCallEnds() {
        // The signed-in user took call 7001; its screen starts the screenshots.
        HuanViewModelManager.phoneCallViewModel.onCalled(NetCallBean(7001, "Video", CallerInfo(10001, "阿明")))
        val screen = Robolectric.buildActivity(PhoneCallActivity::class.java).setup()
        assertEquals(7001L, UploadFrameManager.getCurrentCallId())

        UploadFrameManager.uploadFrame(frame())
        idleUntil { AppEndpoints.greenReports(stub.server).isNotEmpty() }
        val report = AppEndpoints.greenReports(stub.server).single()
        assertEquals(7001L, report.callId)
        assertEquals(10002L, report.userId)
        assertTrue(AppEndpoints.file(stub.server, report.imgPath)!!.isNotEmpty())

        // Hung up: the screen releases the upload; a late frame is stored but not reported.
        screen.get().findViewById<View>(R.id.tv_hang_up).performClick()
        screen.pause().stop().destroy()
        assertEquals(0L, UploadFrameManager.getCurrentCallId())
        UploadFrameManager.uploadFrame(frame())
        idleUntil { AppEndpoints.file(stub.server, "usr/green/10002-2.jpg") != null }
        Thread.sleep(300)
        assertEquals(1, AppEndpoints.greenReports(stub.server).size)
    }
}
