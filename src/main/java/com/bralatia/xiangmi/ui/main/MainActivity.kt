/*
 * Hosts three tab fragments in one container and switches by hiding every fragment tagged "tab…"
 * and then showing or adding the chosen one, so a tab keeps its state once it has been created.
 * The tab to open comes from the intent extra "tab", both at creation and when tabIntent brings
 * the running screen back. Two activity-scoped view models feed the screen: one toggles a red
 * point on the mine tab, and the other decides whether the new-user reward dialog appears.
 */
package com.bralatia.xiangmi.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.core.ui.main.eldhome.HomeEldFragment
import com.bralatia.xiangmi.core.ui.message.fragment.MessageFragment
import com.bralatia.xiangmi.ui.dialog.NewUserRewardDialog
import com.bralatia.xiangmi.viewmodel.NewUserRewardViewModel

/** The launcher: a bottom bar of three tabs (home, messages, mine). */
class MainActivity : AppCompatActivity() {

    private lateinit var tabs: List<TextView>
    private val mainViewModel: MainViewModel by viewModels()
    private val newUserRewardViewModel: NewUserRewardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs = listOf(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        mainViewModel.showMineRedPoint.observe(this) {
            // The drawable goes in the end slot of the tab's text; 0 clears that slot, so false
            // removes the point.
            tabs[TAB_MINE].setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (it) R.drawable.main_tab_red_point else 0, 0)
        }
        // the new-user gift pack: its dialog once, when the server says to show it
        newUserRewardViewModel.newUserRewardInfoData.observe(this) {
            // dialogShown lives in the view model, so it survives rotation and stops a second
            // dialog when the same data is delivered again.
            if (it.isDisplay && !newUserRewardViewModel.dialogShown) {
                newUserRewardViewModel.dialogShown = true
                NewUserRewardDialog(it).show(supportFragmentManager, "NewUserRewardDialog")
            }
        }
        // On recreation, the fragment manager restores the tab fragments and the view model keeps
        // its data, so neither the first tab nor the reward query runs again.
        if (savedInstanceState == null) {
            selectTab(intent.getIntExtra(EXTRA_TAB, 0))
            newUserRewardViewModel.load()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With CLEAR_TOP and SINGLE_TOP from tabIntent, the existing screen lands here; a missing
        // extra means the home tab.
        selectTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    fun selectTab(index: Int) {
        val tag = "tab$index"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.tag?.startsWith("tab") == true }.forEach { transaction.hide(it) }
        val current = fm.findFragmentByTag(tag)
        if (current == null) transaction.add(R.id.fl_container, createTab(index), tag) else transaction.show(current)
        // commitNow runs synchronously, so the lookup below finds a fragment added in this same
        // call.
        transaction.commitNow()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        // the home tab's reward tip and accost prompt load as it shows
        (fm.findFragmentByTag(tag) as? HomeEldFragment)?.onRefresh()
    }

    /**
     * Indexes 0, 1 and 2 give home, messages and mine; any other index gets a placeholder named
     * after tabs[index].
     */
    private fun createTab(index: Int): Fragment = when (index) {
        0 -> HomeEldFragment.newInstance()
        1 -> MessageFragment.newInstance()
        2 -> MineFragment2.newInstance()
        else -> TabNameFragment.newInstance(tabs[index].text.toString())
    }

    /** A tab whose screen is not in the build yet: shows the tab's name. */
    class TabNameFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                gravity = Gravity.CENTER
                text = requireArguments().getString("name")
            }

        companion object {
            fun newInstance(name: String) = TabNameFragment().apply { arguments = bundleOf("name" to name) }
        }
    }

    companion object {
        const val TAB_MESSAGE = 1
        const val TAB_MINE = 2
        private const val EXTRA_TAB = "tab"

        /** Brings the main screen to the front on the tab [index]. */
        fun tabIntent(context: Context, index: Int): Intent = Intent(context, MainActivity::class.java)
            .putExtra(EXTRA_TAB, index).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
