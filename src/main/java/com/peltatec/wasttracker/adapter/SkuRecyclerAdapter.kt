/*
 * Shows each SKU id as a tappable card. For every id it looks up billing details from the
 * PremiumManager singleton and fills in the title and the price, or the introductory price shown
 * beside the struck-through regular price. Tapping a card logs an analytics event with the SKU and
 * starts the billing flow on the given activity. An id with no details yet binds nothing, so a
 * recycled holder keeps whatever it showed before.
 */
package com.peltatec.wasttracker.adapter

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.manager.PremiumManager
import com.peltatec.wasttracker.util.AnalyticsLogger

class SkuRecyclerAdapter(private val dataList: List<String>, val activity: Activity) :
    RecyclerView.Adapter<SkuRecyclerAdapter.ItemViewHolder>() {
    /**
     * Captured once when the adapter is constructed and used for every detail lookup.
     */
    private val manager: PremiumManager = PremiumManager.getInstance()

    /**
     * Its nullable fields are exposed as plain JVM fields so that ButterKnife can assign them when
     * init binds them to the item view.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.sku_name)
        @JvmField
        var skuNameTv: AppCompatTextView? = null

        @BindView(R.id.sku_price)
        @JvmField
        var skuPriceTv: AppCompatTextView? = null

        @BindView(R.id.sku_origin_price)
        @JvmField
        var skuOriginPriceTv: AppCompatTextView? = null

        @BindView(R.id.card_view)
        @JvmField
        var cardView: CardView? = null

        @BindView(R.id.limit_time_container)
        @JvmField
        var limitTimeContainer: View? = null

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * Keeps the text before the first "(", so "Premium (App)" becomes "Premium " with its trailing
     * space. Splitting never returns an empty list, so a title without "(" is returned whole.
     */
    private fun parseTitle(title: String): String {
        val list = title.split("(")
        if (list.isNotEmpty()) {
            return list[0]
        }
        return title
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val sku = dataList[position]
        val skuDetails = manager.getSkuDetails(sku)
        // When the details are null, no views are updated and no click listener is set.
        skuDetails?.let {
            holder.cardView?.setOnClickListener {
                AnalyticsLogger.getInstance().logEvent("sku", skuDetails.sku)
                PremiumManager.getInstance().launchBillingFlow(activity, skuDetails)
            }
            holder.skuNameTv!!.text = parseTitle(it.title)
            // When the introductory price is non-empty, it is shown as the price. The regular price
            // is then shown struck through, along with the limit-time container. Otherwise both of
            // those are hidden and the regular price alone is the price.
            if (!TextUtils.isEmpty(it.introductoryPrice)) {
                holder.skuPriceTv!!.text = it.introductoryPrice
                holder.skuOriginPriceTv?.visibility = View.VISIBLE
                holder.skuOriginPriceTv!!.text = it.price
                // Assigning the flags replaces every other paint flag with the strike-through flag
                // alone.
                holder.skuOriginPriceTv!!.paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
                holder.limitTimeContainer?.visibility = View.VISIBLE
            } else {
                // The strike-through flag set in the other branch stays on the paint, but the view
                // is hidden here.
                holder.limitTimeContainer?.visibility = View.GONE
                holder.skuOriginPriceTv?.visibility = View.GONE
                holder.skuPriceTv!!.text = it.price
            }

        }
    }

    /**
     * Inflated without attaching to the parent, because RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_premium,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
