package com.bralatia.xiangmi.core.ui.main.eldhome

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of the home tab: one user list a tab, from the tabs its view model loaded. */
class HomeEldPagerAdapter(fragment: HomeEldFragment) : FragmentStateAdapter(fragment) {

    private val tabs = ViewModelProvider(fragment)[HomeEldViewModel::class.java].tabTitles

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment = EldHomeTabFragmentNew.newInstance(tabs[position].typeCode)
}
