package com.peltatec.wasttracker.ui.histroy

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.j_2
import androidx.fragment.app.n_2

class HistroyPagerAdapter(fm: j_2, private val num: String, private val nickString: String,
extraOne: String?, extraTwo: String?) : n_2(fm) {
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    private val trackNum = num
    private val trackNick = nickString
    private val extraOne = extraOne
    private  val extraTwo = extraTwo
    private var fragmentManager =fm
    init {
         fragments.add(HistroyDayFragment.newInstance(trackNum, trackNick, extraOne, extraTwo))
        fragments.add(HistroyTrackFragment.newInstance(trackNum, trackNick, extraOne, extraTwo))

    }

    override fun e(): Int {
        return fragments.size
    }

    override fun v(position: Int): Fragment {
        return fragments[position]
    }

    override fun b(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = fragments[position]
        val fragTransaction=fragmentManager.i()
        fragTransaction.q(fragment)
        fragTransaction.k()
    }

    override fun j(container: ViewGroup, position: Int): Fragment {
         val fragment=super.j(container, position) as Fragment
        val fragTransaction=fragmentManager.i()
        fragTransaction.x(fragment)
        fragTransaction.k()
        return fragment
    }
}
