/*
 * Drives the real-person verification screen as a male user who is not yet verified. The screen is
 * reached through the app's own entry points: a confirm call, the mine tab badge and the profile
 * editor. started reads the last activity launched from the application. open asserts that this
 * intent targets RealHeadActivity and builds the screen from it. commit optionally ticks the
 * agreement and then presses the commit button. Outcomes are read from toasts, from the view
 * model's realAuthZrInfoData and from whether the screen finishes.
 */
package com.bralatia.xiangmi.realname

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.homepage.EditInfoActivity
import com.bralatia.xiangmi.core.ui.message.activity.RealNameAuthConfirmCall
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.stubserver.RealHeadEndpoints
import com.bralatia.xiangmi.ui.main.MainActivity
import com.bralatia.xiangmi.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The real-person check of 阿明 (10001, not verified), opened as the program opens it. */
@RunWith(RobolectricTestRunner::class)
class RealHeadActivityTest {

    @get:Rule
    val stub = StubServerRule(StubUser.MALE)

    /**
     * nextStartedActivity consumes the launch it returns, so each call yields the next intent
     * started from the application.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun open(intent: Intent = started()): RealHeadActivity {
        // Checking the component first makes the test fail plainly when an entry point opens some
        // other screen.
        assertEquals(RealHeadActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(RealHeadActivity::class.java, intent).setup().get()
    }

    private fun RealHeadActivity.commit(consent: Boolean) {
        if (consent) findViewById<View>(R.id.iv_agreement).performClick()
        findViewById<View>(R.id.btnCommit).performClick()
    }

    @Test
    fun withoutConsentNothingIsSent() {
        // toZreal launches the screen from the application context, which is where open's default
        // started() looks.
        RealNameAuthConfirmCall().toZreal()
        val screen = open()
        screen.commit(consent = false)
        assertEquals("请同意真人协议后进行操作", ShadowToast.getTextOfLatestToast())
        // The view model holds no check data, so no verification request was made.
        assertNull(screen.mViewModel.realAuthZrInfoData.value)
    }

    @Test
    fun aCheckTheFaceServiceDidNotPassFails() {
        // the mine tab's real-person badge
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        val badges = main.findViewById<ViewGroup>(R.id.ll_small_icon_container)
        // The badge row fills only after the user's info loads. The test waits for two badges and
        // clicks the second one, at index 1.
        idleUntil { badges.childCount == 2 }
        badges.getChildAt(1).performClick()
        // This launch came from the main activity, so it is read from that activity's shadow and
        // not from the application's.
        val screen = open(shadowOf(main).nextStartedActivity)
        screen.commit(consent = true)
        idleUntil { ShadowToast.getTextOfLatestToast() == "真人认证失败" }
        // A non-empty certifyId shows the server opened a check, even though the check then
        // failed.
        assertTrue(screen.mViewModel.realAuthZrInfoData.value!!.certifyId.isNotEmpty())
        // The screen stays open after a failed check.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPassedCheckClosesTheScreenAndTheProfileEditorShowsIt() {
        val editor = Robolectric.buildActivity(EditInfoActivity::class.java).setup()
        val state = editor.get().findViewById<TextView>(R.id.tv_real_person)
        // The editor must first show the unverified text, so the later switch to the verified text
        // proves a change.
        idleUntil { state.text.toString() == "未认证" }
        editor.get().findViewById<View>(R.id.fl_real_rz).performClick()
        val screen = open()

        // Marks the male user's next check as passed. Without this, a check fails, as the previous
        // test shows.
        RealHeadEndpoints.passNextCheck(stub.server, StubUser.MALE.id)
        screen.commit(consent = true)
        idleUntil { ShadowToast.getTextOfLatestToast() == "真人认证成功" }
        assertTrue(screen.isFinishing)
        // Pausing and resuming the editor makes it show the state again, which must now read as
        // verified.
        editor.pause().resume()
        idleUntil { state.text.toString() == "已认证" }
    }

    @Test
    fun theAgreementLinkOpensItsPage() {
        // Opens the screen with a plain intent, since this test needs no entry point.
        val screen = open(Intent(RuntimeEnvironment.getApplication(), RealHeadActivity::class.java))
        val agree = screen.findViewById<TextView>(R.id.tv_agree)
        val text = agree.text as Spanned
        // single() requires exactly one clickable span in the agreement text.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // The span runs from its start to the very end of the text.
        assertEquals("《真人实名认证协议》", text.subSequence(text.getSpanStart(link), text.length).toString())
        link.onClick(agree)
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://cdn.example/web/rule/real_xm.html", page.getStringExtra("url"))
    }
}
