/*
 * Starts the main activity under Robolectric and clicks through its three bottom tabs, requiring
 * each tab's fragment to show some text. texts() collects the visible, non-blank text of a view
 * tree depth-first.
 */
package com.bralatia.xiangmi

import android.view.View
import android.widget.TextView
import com.bralatia.xiangmi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsWithThreeTabsAndSwitchesBetweenThem() {
        // Robolectric must have created the manifest's App, not a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = listOf(R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_mine).map { activity.findViewById<TextView>(it) }
        assertEquals(listOf("首页", "消息", "我的"), tabs.map { it.text.toString() })
        tabs.forEachIndexed { index, tab ->
            tab.performClick()
            assertTrue(tab.isSelected)
            // single() fails if no fragment or more than one is visible, so switching tabs must
            // hide the previous tab's fragment.
            val shown = activity.supportFragmentManager.fragments.single { it.isVisible }
            // Tags are expected to run tab0, tab1, tab2 in click order.
            assertEquals("tab$index", shown.tag)
            assertTrue(texts(shown.requireView()).isNotEmpty())
        }
    }
}

/** Every text shown under [view], in layout order. */
fun texts(view: View): List<String> = when {
    // A view that is not visible hides its whole subtree, so this check comes before the type
    // checks.
    view.visibility != View.VISIBLE -> emptyList()
    // Text that is empty or only whitespace is dropped.
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
