/*
 * Follows an incoming call from an IM push to the CallDialog on MainActivity, and on to the call
 * state the stub server records. Setup closes any call left online, builds the main screen and
 * connects the IM client. ring posts an "XM:NetCall" push from the male user, waits for the dialog
 * tagged "CallDialog" and returns its view. Each test then refuses the call, accepts it or closes
 * it elsewhere. It checks the dialog, the shared PhoneCallViewModel state and the server's state
 * for that callId.
 */
package com.bralatia.xiangmi.ui.dialog

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.core.ui.call.phone.PhoneCallActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.manager.HuanViewModelManager
import com.bralatia.xiangmi.manager.RongCloudManager
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.stubserver.AppEndpoints
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.main.MainActivity
import com.bralatia.xiangmi.viewmodel.PhoneCallViewModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An incoming call from the push to the call dialog, refused or accepted. */
@RunWith(RobolectricTestRunner::class)
class CallDialogTest {

    /**
     * Signed in as the female user, who is the one receiving the call.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.FEMALE)

    /**
     * Reads the shared call view model from HuanViewModelManager on every access.
     */
    private val calls get() = HuanViewModelManager.phoneCallViewModel
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        // The online flag is static, so a call left open by an earlier test is closed before this
        // one starts.
        if (PhoneCallViewModel.isCallOnline()) calls.closeCall()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        RongCloudManager.connect()
        idleUntil { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
    }

    /** 阿明 (the male user) calls: the push reaches the signed-in user and the dialog rings. */
    private fun ring(callId: Long, callType: String, price: String): View {
        postImMessage(stub.server, StubUser.MALE, StubUser.FEMALE.id, "XM:NetCall",
            """{"callId":$callId,"callType":"$callType","callerInfo":{"userId":10001,"nickname":"阿明"},$price}""")
        idleUntil { dialog() != null }
        return dialog()!!.requireView()
    }

    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("CallDialog") as? CallDialog

    @Test
    fun aVideoCallShowsTheCallerAndPriceAndRefusingTellsTheServer() {
        val view = ring(7001, "Video", """"freeTimeLength":30,"beans":20""")
        // A 30-second free time and 20 beans become the dialog's price line.
        assertEquals(listOf("阿明", "正在邀请你视频通话...", "前30秒免费 之后20金币/分钟", "拒绝", "接听"), texts(view))
        // A ringing call already counts as online.
        assertTrue(PhoneCallViewModel.isCallOnline())

        view.findViewById<View>(R.id.ll_close).performClick()
        // Waits for both effects of refusing: the dialog is gone and the server holds "Refused"
        // for call 7001.
        idleUntil { dialog() == null && AppEndpoints.callState(stub.server, 7001) == "Refused" }
        assertFalse(PhoneCallViewModel.isCallOnline())
    }

    @Test
    fun acceptingTellsTheServerAndOpensTheCallScreenWhichClosesTheCall() {
        // The microphone permission is granted before the voice call is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val view = ring(7002, "Voice", """"beans":0""")
        assertEquals("正在邀请你语音通话...", view.findViewById<TextView>(R.id.tv_call_tips).text.toString())
        // With beans at 0, the coin panel is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_coin_panel).visibility)

        view.findViewById<View>(R.id.ll_receive).performClick()
        idleUntil { calls.currentVoiceState.value == PhoneCallViewModel.CALL_ACCEPT }
        assertEquals("Accepted", AppEndpoints.callState(stub.server, 7002))
        assertEquals(null, dialog())
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PhoneCallActivity::class.java.name, started.component!!.className)
        // The call screen gets "CALLED" as its TYPE extra.
        assertEquals("CALLED", started.getStringExtra("TYPE"))

        // On the call screen, hanging up closes the call (CALL_CLOSE) and the screen.
        val screen = Robolectric.buildActivity(PhoneCallActivity::class.java, started).setup().get()
        assertEquals(listOf("阿明", "语音通话", "挂断"), texts(screen.window.decorView))
        // The hang-up button's id comes from the core module's R, not the common R imported above.
        screen.findViewById<View>(com.bralatia.xiangmi.core.R.id.tv_hang_up).performClick()
        // Read with no wait, so hanging up sets CALL_CLOSE before performClick returns.
        assertEquals(PhoneCallViewModel.CALL_CLOSE, calls.currentVoiceState.value)
        assertTrue(screen.isFinishing)
        assertFalse(PhoneCallViewModel.isCallOnline())
    }

    @Test
    fun aCallClosedElsewhereClosesTheDialog() {
        // This push carries a free text instead of a free time and beans.
        ring(7001, "Video", """"freeText":"本次通话免费"""")
        // Closing through the view model, not through the dialog, must also dismiss the dialog.
        calls.closeCall()
        idleUntil { dialog() == null }
    }
}
