/*
 * Robolectric tests of the settings sub-screens, signed in as user 10005. `open` starts the
 * settings activity, taps one entry and builds whichever activity the captured intent names, so
 * each test follows the real navigation. The extension helpers join the texts under a view, tap by
 * id, and read the short class name of the next started activity. The video-match test switches
 * the saved session between the male stub user and 10005 to see both the unverified and the
 * verified path.
 */
package com.bralatia.xiangmi.ui.setting

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.stubserver.HomePageEndpoints
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.utils.SessionUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

/** Signed in as 阿杰 (10005: verified, blocked 大海). */
@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {

    /**
     * The rule signs in as 10005 with its session and gender before each test.
     */
    @get:Rule
    val stub = StubServerRule(StubUser(10005, "s10005-c04b8e", "Male"))

    /** The screen that the settings entry [entry] opens. */
    private fun open(entry: Int): Activity {
        val settings = buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(entry).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        // The intent must be explicit: `component!!` throws otherwise. The class is loaded by name
        // and cast unchecked to an activity class.
        return buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * `joinToString` uses ", " as separator, which is why the blacklist check matches a name
     * followed by ", " and the remove label.
     */
    private fun Activity.text(id: Int) = texts(findViewById(id)).joinToString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * The short class name is relative to the app package, hence the leading dot in the expected
     * names.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity.component!!.shortClassName

    @Test
    fun blacklistOpensAProfileAndRemovesAUser() {
        val list = open(R.id.tv_black_list)
        idleUntil { list.text(R.id.recycler_view).startsWith("大海, 移除") }
        (list.findViewById<View>(R.id.sdv_head).parent as View).performClick()
        assertEquals(".core.ui.homepage.HomePageActivity", list.next())
        list.click(R.id.iv_black_remove)
        idleUntil { list.text(R.id.recycler_view) == "暂无黑名单" }
        // Checks on the stub server that 10005 no longer blocks 10004 after the remove tap.
        assertEquals(false, HomePageEndpoints.blocked(stub.server, 10005, 10004))
    }

    @Test
    fun videoMatchNeedsVerificationThenWaitsForReview() {
        // With the male stub user's session, the screen offers to submit an application. Tapping
        // it brings up a dialog whose OK opens `EditInfoActivity`.
        SessionUtils.saveSession(StubUser.MALE.id, StubUser.MALE.sessionId)
        var screen = open(R.id.tv_my_author)
        idleUntil { screen.text(R.id.tv_video_match) == "提交申请" }
        screen.click(R.id.rl_video_match)
        idleUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertEquals(".core.ui.homepage.EditInfoActivity", screen.next())

        // Back to 10005. The test waits for both the review status and the quick-voice row to
        // load, so the tap acts on the verified state.
        SessionUtils.saveSession(10005, "s10005-c04b8e")
        screen = open(R.id.tv_my_author)
        idleUntil { screen.text(R.id.tv_rcm) == "已通过" && screen.text(R.id.rl_quick_voice) == "快捷语音" }
        screen.click(R.id.rl_video_match)
        idleUntil { screen.text(R.id.tv_video_match) == "审核中" }
        assertEquals("提交成功", getTextOfLatestToast())
    }

    @Test
    fun aboutUsShowsTheVersionOpensAgreementsAndChecksForUpdates() {
        val about = open(R.id.tv_about_us)
        // The version label is read from the app itself.
        assertEquals("版本号：1.9.0", about.text(R.id.tv_version))
        about.click(R.id.ll_private_policy)
        // Agreement links are built from the stub server's base URL plus the page path.
        assertEquals(stub.server.baseUrl + "h5/agreement/privacy", shadowOf(about).nextStartedActivity.getStringExtra("url"))
        about.click(R.id.ll_check_update)
        // The stub server's update answer names 1.9.1, which is newer than the 1.9.0 shown.
        idleUntil { getTextOfLatestToast() == "发现新版本1.9.1" }
    }
}
