/*
 * Serves the three user guide pages in a fixed order, built once when the adapter is created.
 * Pages leaving the pager are hidden and returning ones shown, each through its own transaction,
 * so their fragments stay attached.
 */
package com.peltatec.wasttracker.ui.histroy

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.peltatec.wasttracker.fragment.BaseFragment
import com.peltatec.wasttracker.fragment.UserGuide01Fragment
import com.peltatec.wasttracker.fragment.UserGuide02Fragment
import com.peltatec.wasttracker.fragment.UserGuide03Fragment

class UserGuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments: MutableList<BaseFragment> = ArrayList<BaseFragment>()
    private var fragmentManager =fm
    init {

        fragments.add(UserGuide01Fragment())
        fragments.add(UserGuide02Fragment())
        fragments.add(UserGuide03Fragment())

    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = fragments[position]
        val fragTransaction=fragmentManager.beginTransaction()
        fragTransaction.hide(fragment)
        // A plain commit, unlike the show in instantiateItem, throws IllegalStateException if the
        // fragment manager has already saved its state.
        fragTransaction.commit()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): BaseFragment {
        // The base adapter reuses the fragment already added under this position's tag and calls
        // getItem only when none exists.
        val fragment=super.instantiateItem(container, position) as BaseFragment
        val fragTransaction=fragmentManager.beginTransaction()
        fragTransaction.show(fragment)
        fragTransaction.commitAllowingStateLoss()
        return fragment
    }
}
