/*
 * Wraps the inflated placeholder row shown while loading is on and there are no results yet; it
 * binds no data.
 */
package com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderLoadingBinding;

public class MarketLoadingViewHolder extends RecyclerView.ViewHolder {

    public MarketLoadingViewHolder(ViewholderLoadingBinding binding) {
        super(binding.getRoot());
    }
}
