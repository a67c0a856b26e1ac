/*
 * Row holder for the keyword-edit list that wraps the root of the loading-row binding, with no
 * data and no listeners.
 */
package com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderLoadingBinding;

public class KeywordEditLoadingViewHolder extends RecyclerView.ViewHolder {

    public KeywordEditLoadingViewHolder(ViewholderLoadingBinding binding) {
        super(binding.getRoot());

    }
}
