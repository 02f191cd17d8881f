package com.peltatec.wasttracker.ui.histroy

import android.view.ViewGroup

import androidx.fragment.app.j_2
import androidx.fragment.app.n_2

import com.peltatec.wasttracker.fragment.BaseFragment
import com.peltatec.wasttracker.fragment.UserGuide01Fragment
import com.peltatec.wasttracker.fragment.UserGuide02Fragment
import com.peltatec.wasttracker.fragment.UserGuide03Fragment

class UserGuidePagerAdapter(fm: j_2) : n_2(fm) {
    private val fragments: MutableList<BaseFragment> = ArrayList<BaseFragment>()
    private var fragmentManager =fm
    init {

        fragments.add(UserGuide01Fragment())
        fragments.add(UserGuide02Fragment())
        fragments.add(UserGuide03Fragment())

    }

    override fun e(): Int {
        return fragments.size
    }

    override fun v(position: Int): BaseFragment {
        return fragments[position]
    }

    override fun b(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = fragments[position]
        val fragTransaction=fragmentManager.i()
        fragTransaction.q(fragment)
        fragTransaction.j()
    }

    override fun j(container: ViewGroup, position: Int): BaseFragment {
        val fragment=super.j(container, position) as BaseFragment
        val fragTransaction=fragmentManager.i()
        fragTransaction.x(fragment)
        fragTransaction.k()
        return fragment
    }
}
