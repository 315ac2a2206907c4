/*
 * Checks TaskCenterActivity against the stub server's default user. The first test reads the
 * wallet, coins, task columns and progress that the first load shows. It then forces the reload on
 * resume to fail and checks that the error toast shows while the old figures stay. The second test
 * posts one chat each way so that the daily tasks show progress, then taps tasks to open the
 * sign-in dialog and the main screen's message tab.
 */
package com.bralatia.xiangmi.core.ui.task

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.StubUser
import com.bralatia.xiangmi.basic.NetStateType
import com.bralatia.xiangmi.core.adapter.TaskTypeAdapter
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.postImMessage
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.main.MainActivity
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
class TaskCenterActivityTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun showsTheUsersTasksAndFiguresAndKeepsThemOnAnError() {
        // The controller is kept so the test can pause and resume the activity later.
        val controller = Robolectric.buildActivity(TaskCenterActivity::class.java).setup()
        val activity = controller.get()
        // The provider is scoped to the activity, so this is the view model instance the screen
        // uses.
        val viewModel = ViewModelProvider(activity)[TaskCenterViewModel::class.java]
        idleUntil { viewModel.loadState.value?.state == NetStateType.SUCCESS }

        // The female user of the data file: cash 1250 fen, 80 coins, her tasks with their progress.
        assertEquals("12.50", activity.findViewById<TextView>(R.id.tv_wallet_num).text.toString())
        // The 80 coins from the data file.
        assertEquals("80", activity.findViewById<TextView>(R.id.tv_coin_num2).text.toString())
        // The male account panel stays hidden for this female user.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_male_account_panel).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner).visibility)
        val recycler = activity.findViewById<RecyclerView>(R.id.task_type_recycler)
        assertEquals(listOf("每日任务", "新手任务"), (recycler.adapter as TaskTypeAdapter).data.map { it.columnName })
        // Captures every shown text so the same list can be compared after the failed reload.
        val shown = texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("每日任务", "和好友聊天(0/3)", "回复消息(0/5)", "+0.50元", "去完成")))

        // Back in front, the reload fails: the screen shows the server's message and keeps what it showed.
        stub.server.failNext("user/task/list", 2001, "服务繁忙")
        // Pausing and resuming triggers the reload that fails.
        controller.pause().resume()
        idleUntil { viewModel.loadState.value?.state == NetStateType.ERROR }
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast())
        assertEquals("12.50", activity.findViewById<TextView>(R.id.tv_wallet_num).text.toString())
        // Equal texts show that the failure cleared nothing in the list.
        assertEquals(shown, texts(recycler))
    }

    @Test
    fun progressComesFromTheDaysChatsAndTapsOpenTheSignInAndTheMessageTab() {
        // One message each way counts as one chat with a friend and one reply.
        postImMessage(stub.server, StubUser.MALE, StubUser.FEMALE.id, "RC:TxtMsg", """{"content":"在吗"}""")
        postImMessage(stub.server, StubUser.FEMALE, StubUser.MALE.id, "RC:TxtMsg", """{"content":"在呢"}""")
        val activity = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.task_type_recycler)
        idleUntil { texts(recycler).containsAll(listOf("和好友聊天(1/3)", "回复消息(1/5)")) }

        recycler.task("每日签到").performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("SignInDialog") != null }
        Thread.sleep(500)
        recycler.task("和好友聊天").performClick()
        // Builds MainActivity from the intent the task tap started, so the selected tab follows
        // that intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(main.findViewById<View>(R.id.tv_tab_message).isSelected)
    }

    /**
     * Looks only at rows that are laid out, within each column's ll_tasks, and matches by prefix
     * because names carry a progress suffix such as (1/3).
     */
    private fun RecyclerView.task(name: String): View = (0 until childCount)
        .flatMap { getChildAt(it).findViewById<ViewGroup>(R.id.ll_tasks).children.toList() }
        .first { it.findViewById<TextView>(R.id.tv_task_name).text.startsWith(name) }
}
