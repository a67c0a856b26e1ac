/*
 * Shows one market search result as its name and its distance from the device's current location.
 * Each holder creates its own location helper when it is constructed. bindData fills both text
 * fields from one result each time the row is bound.
 */
package com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;

import com.solvilin.harvester.databinding.ViewholderMarketResultBinding;
import com.solvilin.harvester.model.listingsearch.ListingSearchResponse;
import com.solvilin.harvester.widgets.util.CurrentLocationManager;

/**
 * Viewholder for market item
 */

public class MarketResultViewHolder extends RecyclerView.ViewHolder {

    private ViewholderMarketResultBinding binding;
    private CurrentLocationManager locationManager;

    // Allow vector drawables to be loaded from resources
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public MarketResultViewHolder(ViewholderMarketResultBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.locationManager = new CurrentLocationManager(context);
    }

    public void bindData(ListingSearchResponse listing) {
        final String latitude = listing.getLat();
        final String longtitude = listing.getLng();
        // The result's latitude and longitude strings go to the location helper unchanged, and the
        // text it returns is what the distance field shows.
        String distance = locationManager.distanceTo(latitude, longtitude);

        binding.distance.setText(distance == "-" ? "N/A" : distance);
        binding.marketName.setText(listing.getName());
    }
}
