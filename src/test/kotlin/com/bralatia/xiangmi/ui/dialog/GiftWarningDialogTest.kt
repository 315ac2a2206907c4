/*
 * Checks two dialogs shown on MainActivity. The first is a gift warning that cannot be cancelled
 * and keeps its button inert while a countdown runs. The second is a red-packet notice that shows
 * a coin text and closes on its button. The warning's countdown runs on RxJava's computation
 * scheduler. The test swaps in a TestScheduler and advances it by hand, and resetRx restores the
 * default scheduler handlers after every test.
 */
package com.bralatia.xiangmi.ui.dialog

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.common.R
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.ui.main.MainActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The call side's gift warning (a forced read) and the man red-packet notice. */
@RunWith(RobolectricTestRunner::class)
class GiftWarningDialogTest {

    /**
     * Built lazily on first use, inside the test, after any scheduler swap made before it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        // Down and up at the same point, 50 ms apart, on the view's own coordinates. idleUntil {
        // true } then runs whatever the touch posted to the main looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idleUntil { true }
    }

    @Test
    fun theWarningCountsDownNineSecondsBeforeItsButtonCloses() {
        val clock = TestScheduler()
        // Must be set before the dialog is shown, so its timer is created on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        GiftWarningDialog.newInstance("files/gift/warning.png").show(activity.supportFragmentManager, "warning")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("warning")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("warning") as GiftWarningDialog
        val button = dialog.requireView().findViewById<TextView>(R.id.tv_reback)
        // Not cancelable, so back or an outside touch cannot dismiss the warning.
        assertFalse(dialog.isCancelable)

        // Runs the actions due at time zero, and the label shows 8. After 5 more seconds it shows
        // 3. After another 3 seconds the count is gone.
        clock.triggerActions()
        idleUntil { true }
        assertEquals("我知道了 (8)", button.text.toString())
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        idleUntil { true }
        assertEquals("我知道了 (3)", button.text.toString())
        // Tapping during the countdown leaves the dialog added.
        tap(button)
        assertTrue(dialog.isAdded)

        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        idleUntil { true }
        assertEquals("我知道了", button.text.toString())
        // Once the count is gone, the same tap closes the dialog.
        tap(button)
        idleUntil { !dialog.isAdded }
    }

    @Test
    fun theManRedPacketNoticeShowsTheBeans() {
        // The coin text passed to newInstance is shown unchanged in tv_coin.
        ManRedDialog.newInstance("520金币").show(activity.supportFragmentManager, "manDialog")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("manDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("manDialog") as ManRedDialog
        assertEquals("520金币", dialog.requireView().findViewById<TextView>(R.id.tv_coin).text.toString())
        dialog.requireView().findViewById<View>(R.id.iv_recive).performClick()
        idleUntil { !dialog.isAdded }
    }
}
