/*
 * Holds the progress row the adapter appends after the results while its loading flag is set;
 * nothing is bound to it.
 */
package com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderLoadingBinding;

public class KeywordLoadingViewHolder extends RecyclerView.ViewHolder {

    public KeywordLoadingViewHolder(ViewholderLoadingBinding binding) {
        super(binding.getRoot());
    }
}
