/*
 * Serves a two-page pager whose pages are built once from the same number, nickname and two
 * optional extras: position 0 is the day view and position 1 the track view. Pages are hidden when
 * they leave and shown when they return, each through its own transaction.
 */
package com.peltatec.wasttracker.ui.histroy

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HistroyPagerAdapter(fm: FragmentManager, num: String, nickString: String,
extraOne: String?, extraTwo: String?) : FragmentPagerAdapter(fm) {
    /**
     * Filled once in init; its order sets the page positions and its size the page count.
     */
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private var fragmentManager =fm
    init {
         fragments.add(HistroyDayFragment.newInstance(num, nickString, extraOne, extraTwo))
        fragments.add(HistroyTrackFragment.newInstance(num, nickString, extraOne, extraTwo))

    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Does not call the default detach, so the fragment stays attached and is only hidden;
     * instantiateItem shows it again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = fragments[position]
        val fragTransaction=fragmentManager.beginTransaction()
        fragTransaction.hide(fragment)
        fragTransaction.commitAllowingStateLoss()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
         val fragment=super.instantiateItem(container, position) as Fragment
        val fragTransaction=fragmentManager.beginTransaction()
        fragTransaction.show(fragment)
        fragTransaction.commitAllowingStateLoss()
        return fragment
    }
}
