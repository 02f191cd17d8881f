package com.peltatec.wasttracker.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.freddie.group.wastatustrack.R;

/**
 * Binds the views of one SKU row; ButterKnife finds it by the holder's class name.
 */
public final class SkuRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SkuRecyclerAdapter.ItemViewHolder target;

  public SkuRecyclerAdapter$ItemViewHolder_ViewBinding(SkuRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.skuNameTv = Utils.findRequiredViewAsType(source, R.id.sku_name, "field 'skuNameTv'", AppCompatTextView.class);
    target.skuPriceTv = Utils.findRequiredViewAsType(source, R.id.sku_price, "field 'skuPriceTv'", AppCompatTextView.class);
    target.skuOriginPriceTv = Utils.findRequiredViewAsType(source, R.id.sku_origin_price, "field 'skuOriginPriceTv'", AppCompatTextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.limitTimeContainer = Utils.findRequiredView(source, R.id.limit_time_container, "field 'limitTimeContainer'");
  }

  @Override
  public void unbind() {
    SkuRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skuNameTv = null;
    target.skuPriceTv = null;
    target.skuOriginPriceTv = null;
    target.cardView = null;
    target.limitTimeContainer = null;
  }
}
