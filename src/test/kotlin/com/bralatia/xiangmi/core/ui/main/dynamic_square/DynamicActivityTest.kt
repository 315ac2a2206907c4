/*
 * A Robolectric test that opens a user's posts from the profile page, run against a stub server
 * with StubUser.FEMALE signed in. It builds HomePageActivity for the male user, waits for the post
 * count, taps the posts entry, and builds DynamicActivity from the intent that was started. It
 * then checks the post list newest first, and that a photo in a post's grid opens the image viewer
 * at that photo.
 */
package com.bralatia.xiangmi.core.ui.main.dynamic_square

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.core.ui.homepage.HomePageActivity
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.ui.image.ImageActivity
import com.bralatia.xiangmi.widgets.HeaderPageView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user's posts, opened from the user's profile page, signed in as 小雨 (10002). */
@RunWith(RobolectricTestRunner::class)
class DynamicActivityTest {

    /**
     * A fresh stub server per test, holding five posts for the male user.
     */
    @get:Rule
    val stub = StubServerRule(StubUser.FEMALE)

    @Test
    fun theProfilePageOpensTheUsersPostsNewestFirst() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(HomePageActivity::class.java,
            Intent(app, HomePageActivity::class.java).putExtra("UserId", StubUser.MALE.id)).setup().get()
        // The count appearing shows the profile has loaded, so the posts entry is ready to tap.
        idleUntil { page.findViewById<TextView>(R.id.tv_dynamic_count).text == "(5)" }
        page.findViewById<View>(R.id.view_dynamic).performClick()
        // Robolectric does not launch started activities, so the test builds DynamicActivity from
        // the recorded intent.
        val posts = Robolectric.buildActivity(DynamicActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = posts.findViewById<RecyclerView>(R.id.recycler_view)
        // The wait also requires row 1 to be laid out, because the grid check below uses it.
        idleUntil { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("动态(5)", posts.findViewById<HeaderPageView>(R.id.header_page).textTitle.text)
        // The !! throws if the row is not laid out; the wait above ensures rows 0 and 1 are.
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Row 0 is the newest post. Its five fields are read in order and compared with the
        // literals.
        assertEquals(listOf("周末去了西湖，天气很好", "阿明", "12", "86", "杭州"), listOf(R.id.tv_dyc_content, R.id.tv_mkf_name,
            R.id.tv_follow_num, R.id.tv_send_gift, R.id.tv_location).map { row(0).findViewById<TextView>(it).text.toString() })

        // the second post's grid of two: its second picture opens the viewer there
        val grid = row(1).findViewById<RecyclerView>(R.id.rv_photos)
        // The grid shows only for posts that have pictures; this post has two.
        assertEquals(View.VISIBLE, grid.visibility)
        // The nested grid lays out separately, so its second cell needs its own wait.
        idleUntil { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val viewer = shadowOf(posts).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, viewer.component!!.className)
        // Index 1 is the second picture, the one that was tapped.
        assertEquals(1, viewer.getIntExtra("index", -1))
        // The viewer receives every picture of the post, not only the tapped one.
        assertEquals(2, viewer.getStringArrayListExtra("urls")!!.size)
    }
}
