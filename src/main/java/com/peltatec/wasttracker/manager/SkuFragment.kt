/*
 * Lists the SKU ids for one billing period. onActivityCreated reads the SKU_TYPE argument, takes
 * the matching week or month list from PremiumManager, and hands it to a SkuRecyclerAdapter. Views
 * are bound in onCreateView and unbound in onDestroyView.
 */
package com.peltatec.wasttracker.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.adapter.SkuRecyclerAdapter

class SkuFragment : Fragment() {
  @BindView(R.id.recyclerview)
  lateinit var mRecyclerView: RecyclerView

  private var skuList: List<String>? = null

  /**
   * Leaves the RecyclerView without an adapter when there is no activity, no fragment manager, or
   * a null or empty list.
   */
  private fun setupRecyclerView() {
    if (activity?.supportFragmentManager == null) return
    val act = activity ?: return
    val list = skuList ?: return
    if (list.isEmpty()) return
    mRecyclerView.layoutManager = LinearLayoutManager(context)
    val adapter = SkuRecyclerAdapter(list, act)
    mRecyclerView.adapter = adapter
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val type = arguments?.getString(PremiumManager.SKU_TYPE)
    // Any value other than "week", including missing arguments, falls back to the monthly list.
    if (type == "week") {
      skuList = PremiumManager.getInstance().getWeekSkus()
    } else {
      skuList = PremiumManager.getInstance().getMonthSkus()
    }
    setupRecyclerView()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_sku, container, false)
    unbinder = ButterKnife.bind(this, view)
    return view
  }

  /**
   * Holds the binding made in onCreateView so that onDestroyView can release it.
   */
  private var unbinder: Unbinder? = null

  override fun onDestroyView() {
    super.onDestroyView()
    unbinder?.unbind()
  }
}
