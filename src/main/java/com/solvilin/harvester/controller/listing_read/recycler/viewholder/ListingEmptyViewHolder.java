/*
 * Holder for the empty state of the listing list: on creation it shows the caller's string
 * resource in the layout's progressBar view.
 */
package com.solvilin.harvester.controller.listing_read.recycler.viewholder;

import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderEmptyBinding;

public class ListingEmptyViewHolder extends RecyclerView.ViewHolder {

    public ListingEmptyViewHolder(ViewholderEmptyBinding bind,
                                  int textId) {
        super(bind.getRoot());
        bind.progressBar.setText(textId);
    }
}
