/*
 * Drives the beauty settings dialog over the main activity while the stub server runs. One test
 * opens the sticker tab and fetches each sticker; the other moves the beauty seek bar, saves,
 * reopens and resets. open() shows a fresh dialog under the tag "beauty" and waits for its view.
 * tab() taps a tab and reads the detail list back through texts().
 */
package com.bralatia.xiangmi.core.ui.call.beauty

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.StubServerRule
import com.bralatia.xiangmi.agora.BeautyItemBean
import com.bralatia.xiangmi.agora.effects.view.StickerState
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.core.widgets.faceunity.DiscreteSeekBar
import com.bralatia.xiangmi.idleUntil
import com.bralatia.xiangmi.texts
import com.bralatia.xiangmi.ui.main.MainActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BeautySettingDialogFragmentTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * The activity is built lazily, inside the test, because the rule's before() must point the
     * app at the stub server first; a plain field would be built earlier.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun open(): View {
        val dialog = BeautySettingDialogFragment.newInstance(false)
        dialog.show(activity.supportFragmentManager, "beauty")
        // show() commits its transaction asynchronously, so the view exists only after the main
        // looper runs.
        idleUntil { dialog.view != null }
        return dialog.requireView()
    }

    private fun View.recycler(id: Int) = findViewById<RecyclerView>(id)

    /** Taps the tab [position] and returns the item list's texts. */
    private fun View.tab(position: Int): List<String> {
        // A holder exists only for laid-out positions, so the !! fails the test if the tab is off
        // screen.
        recycler(R.id.rv_tab_list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // One pass of the main looper lets the tap's work show before the list is read.
        idleUntil { true }
        return texts(recycler(R.id.rv_detail_list))
    }

    @Test
    fun eachStickerIsFetchedFromTheServer() {
        val view = open()
        // Tab 4 is the sticker tab. Its first item is the "none" entry, so the stickers sit at
        // positions 1 to 3.
        assertEquals(listOf("无", "兔耳", "猫咪", "墨镜"), view.tab(4))
        // The cast is unchecked because of erasure; only the data list is read from it.
        @Suppress("UNCHECKED_CAST")
        val items = view.recycler(R.id.rv_detail_list).adapter as BaseQuickAdapter<BeautyItemBean, *>
        for (position in 1..3) {
            view.recycler(R.id.rv_detail_list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            // Each tap fetches that sticker from the server, and the wait fails after 10 s unless
            // its state reaches DONE_STATE.
            idleUntil { items.data[position].state == StickerState.DONE_STATE }
        }
    }

    @Test
    fun theSeekBarsValueIsKeptAfterSavingAndResetBringsTheDefaultsBack() {
        var view = open()
        // On first open, tab 0 is selected and its items are shown.
        assertEquals(listOf("风格", "美颜", "美型", "滤镜", "贴纸"), texts(view.recycler(R.id.rv_tab_list)))
        assertEquals(listOf("无", "清纯", "女神", "白皙", "元气"), texts(view.recycler(R.id.rv_detail_list)))

        // 美颜: 磨皮 is chosen at 60; the seek bar moves it to 75.
        assertEquals(listOf("磨皮", "60", "美白", "40", "红润", "30", "锐化", "20"), view.tab(1))
        val seekBar = view.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar)
        // 60 matches the first beauty item's value, so that item drives the bar.
        assertEquals(60, seekBar.progress)
        seekBar.progress = 75
        idleUntil { true }
        // The value label follows the bar's progress once the looper has run.
        assertEquals("75", view.findViewById<TextView>(R.id.tv_beauty_value).text.toString())
        view.findViewById<View>(R.id.tv_beauty_save).performClick()
        // Saving dismisses the dialog; the wait ends when the fragment leaves the manager.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("beauty") == null }
        assertEquals("美颜设置成功", ShadowToast.getTextOfLatestToast())

        // Opened again, the dialog shows the kept value; reset brings back 60.
        view = open()
        // The saved 75 replaces 60 in the reopened dialog.
        assertTrue(view.tab(1).containsAll(listOf("磨皮", "75")))
        assertEquals(75, view.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar).progress)
        view.findViewById<View>(R.id.tv_beauty_reset).performClick()
        idleUntil { true }
        // Reset restores every item's default, not only the changed one, and the seek bar follows.
        assertEquals(listOf("磨皮", "60", "美白", "40", "红润", "30", "锐化", "20"), texts(view.recycler(R.id.rv_detail_list)))
        assertEquals(60, view.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar).progress)
    }
}
