package com.peltatec.wasttracker.fragment

import androidx.fragment.app.Fragment

/**
 * Subclasses must implement setupViews and loadData; onDestroyView adds nothing.
 */
abstract class BaseFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun setupViews()

    abstract fun loadData()

    /** The page became the one shown in its pager: start what it shows. */
    open fun onPageVisible() = loadData()

    /** Another page is shown: stop what this one shows. */
    open fun onPageInvisible() = setupViews()

    open fun clearViewCache() {}
}
