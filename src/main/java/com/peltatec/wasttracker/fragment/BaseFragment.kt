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
}
