package com.peltatec.wasttracker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.network.AppItemResponse
import com.peltatec.wasttracker.util.StoreNavigator

/**
 * The more-apps list; a tap opens the app's store page.
 */
class AppsAdapter(private val dataList: MutableList<AppItemResponse>, private val activity: FragmentActivity) :
    RecyclerView.Adapter<AppsAdapter.ItemViewHolder>() {

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.app_name)!!
        val descTv: TextView = itemView.findViewById(R.id.app_desc)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val app = dataList[position]
        holder.nameTv.text = app.name
        holder.descTv.text = app.desc
        holder.itemView.setOnClickListener { app.packageName?.let { StoreNavigator.openStorePage(activity, it) } }
    }

    override fun getItemCount() = dataList.size
}
