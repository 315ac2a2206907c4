/*
 * Signs in the male stub user with a message from the female user already waiting, and opens the
 * main activity. The mine tab is loaded to its unsigned state, and then the message tab's banner
 * opens a dialog. The test checks the dialog's tasks and sign-in grid, that signing in there also
 * changes the mine tab, and that a second sign-in is refused.
 */
package com.bralatia.xiangmi.core.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.ui.main.MainActivity
import com.bralatia.xiangmi.widgets.bgabanner.BGABanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GodWomanDialogTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theMessageTabsBannerOpensItWithTheTasksAndTheGridAndItSignsInAsTheMineTabDoes() {
        // The message is stored before the activity starts, so it is already waiting for the male
        // user.
        postImMessage(stub.server, StubUser.FEMALE, StubUser.MALE.id, "RC:TxtMsg", """{"content":"你好"}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_tab_mine).performClick()
        // The mine tab is loaded first, so its button can be checked after the dialog signs in.
        idleUntil { activity.findViewById<TextView>(R.id.tv_sign).text.toString() == "签到" }
        activity.findViewById<View>(R.id.tv_tab_message).performClick()
        val banner = activity.findViewById<BGABanner>(R.id.mess_bga_banner)
        // A count of 2 shows that the banner's data has arrived; item 1 opens the dialog.
        idleUntil { banner.viewPager.adapter?.count == 2 }
        banner.getItemView(1).performClick()
        // The dialog is committed asynchronously, and one looper pass attaches it so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = (activity.supportFragmentManager.findFragmentByTag("GodWomanDialog") as GodWomanDialog).requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        // 小雨: 40 minutes online (two of three online tasks), a chat today (super exposure).
        idleUntil { text(R.id.tv_command) == "女神曝光" }
        // These checks run only after the command text shows that the user's data has loaded.
        assertTrue(text(R.id.tv_woman_bg).contains("超级曝光中"))
        assertEquals(3, view.findViewById<RecyclerView>(R.id.recyclerView_online).adapter!!.itemCount)
        assertEquals(2, view.findViewById<RecyclerView>(R.id.recyclerView_other_task).adapter!!.itemCount)

        view.findViewById<View>(R.id.iv_god_top).performClick()
        // The seventh day's coin value appearing marks that the sign-in data is shown.
        idleUntil { text(R.id.tv_sign_coin_7) == "50" }
        assertEquals("我的今日社交收益：6.00元", text(R.id.tv_income))
        view.findViewById<View>(R.id.iv_sign).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "签到成功" }
        // iv_bg_red_1 turns selected once the sign-in succeeds.
        assertTrue(view.findViewById<View>(R.id.iv_bg_red_1).isSelected)
        // The same sign-in as the mine tab's: its button greys, and a second one is refused here.
        assertEquals("已签到", activity.findViewById<TextView>(R.id.tv_sign).text.toString())
        Thread.sleep(500)
        // After a 500 ms pause, the second tap's refusal toast is read at once, with no looper run
        // in between.
        view.findViewById<View>(R.id.iv_sign).performClick()
        assertEquals("您已经签到过了,请勿重复签到!", ShadowToast.getTextOfLatestToast())
    }
}
