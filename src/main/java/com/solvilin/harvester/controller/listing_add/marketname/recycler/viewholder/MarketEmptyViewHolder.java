/*
 * Wraps the inflated placeholder row shown when there are no results and loading is off; it binds
 * no data.
 */
package com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderEmptyBinding;

public class MarketEmptyViewHolder extends RecyclerView.ViewHolder {

    public MarketEmptyViewHolder(ViewholderEmptyBinding binding) {
        super(binding.getRoot());
    }
}
