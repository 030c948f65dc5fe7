package com.weldaza.fma.feature.book

import com.google.android.material.tabs.TabLayout

/** Shows the page of the tab the member picks. */
internal class BookFragmentTabListener(private val fragment: BookFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = fragment.showPage(tab.position)

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
