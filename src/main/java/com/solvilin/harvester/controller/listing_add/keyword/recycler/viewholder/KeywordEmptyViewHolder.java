/*
 * Holds the placeholder row the adapter shows when it has no results and no load running; no data
 * is bound to it.
 */
package com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderEmptyBinding;

public class KeywordEmptyViewHolder extends RecyclerView.ViewHolder {

    public KeywordEmptyViewHolder(ViewholderEmptyBinding binding) {
        super(binding.getRoot());
    }
}
