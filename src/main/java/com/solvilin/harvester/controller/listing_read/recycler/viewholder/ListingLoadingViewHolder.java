/*
 * Holder for the loading row of the listing list: on creation it shows the caller's string
 * resource in the layout's loadingText view.
 */
package com.solvilin.harvester.controller.listing_read.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderLoadingBinding;

public class ListingLoadingViewHolder extends RecyclerView.ViewHolder {

    public ListingLoadingViewHolder(ViewholderLoadingBinding bind,
                                    int textId) {
        super(bind.getRoot());
        bind.loadingText.setText(textId);
    }
}
