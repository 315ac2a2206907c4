package com.bralatia.xiangmi.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.core.ui.main.eldhome.HomeEldFragment
import com.bralatia.xiangmi.core.ui.message.fragment.MessageFragment

/** The launcher: a bottom bar of three tabs (home, messages, mine). */
class MainActivity : AppCompatActivity() {

    private lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs = listOf(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        if (savedInstanceState == null) selectTab(0)
    }

    fun selectTab(index: Int) {
        val tag = "tab$index"
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.tag?.startsWith("tab") == true }.forEach { transaction.hide(it) }
        val current = fm.findFragmentByTag(tag)
        if (current == null) transaction.add(R.id.fl_container, createTab(index), tag) else transaction.show(current)
        transaction.commitNow()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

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
}
