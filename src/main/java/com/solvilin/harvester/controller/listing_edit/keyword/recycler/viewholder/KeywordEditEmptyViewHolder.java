/*
 * Row holder for the keyword-edit list that wraps the root view of the empty-state binding and
 * binds no data.
 */
package com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderEmptyBinding;

public class KeywordEditEmptyViewHolder extends RecyclerView.ViewHolder {


    public KeywordEditEmptyViewHolder(ViewholderEmptyBinding binding) {
        super(binding.getRoot());

    }
}
