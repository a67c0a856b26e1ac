/*
 * Feeds the listing RecyclerView with result rows plus at most one status row. Two flags set by
 * the caller, loading and hasListings, decide that extra row. While loading, a loading row sits
 * after the last result. When not loading and the list is empty, a single placeholder says either
 * "no results" or "no listings". Otherwise only results show. addAll appends a page and reports
 * the change around the loading row's position, and onCreateViewHolder maps each view type to its
 * holder.
 */
package com.solvilin.harvester.controller.listing_read.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_read.recycler.viewholder.ListingEmptyViewHolder;
import com.solvilin.harvester.controller.listing_read.recycler.viewholder.ListingLoadingViewHolder;
import com.solvilin.harvester.controller.listing_read.recycler.viewholder.ListingResultViewHolder;
import com.solvilin.harvester.databinding.ViewholderEmptyBinding;
import com.solvilin.harvester.databinding.ViewholderListingResultBinding;
import com.solvilin.harvester.databinding.ViewholderLoadingBinding;
import com.solvilin.harvester.model.listing.ListingResponse;

import java.util.ArrayList;
import java.util.List;

public class ListingRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The live backing list; getList returns this same reference, so changes made through it
     * bypass the change notifications.
     */
    private List<ListingResponse> list;
    private boolean loading;
    private boolean hasListings;

    private Context context;

    public List<ListingResponse> getList() {
        return list;
    }

    public int getSize() {
        return list.size();
    }

    /**
     * Position list.size() is where the loading row sits, so an empty batch reports that one row
     * as removed. A non-empty batch takes its place: the loading row is reported removed and the
     * new rows inserted there.
     */
    public void addAll(List<ListingResponse> listings) {
        if (listings.size() > 0) {
            int len = list.size();
            list.addAll(listings);

            // Example: 10 results with the loading row at 10 and a batch of 5: row 10 is reported
            // removed, then rows 10–14 are reported inserted.
            notifyItemRemoved(len);
            notifyItemRangeInserted(len, listings.size());
        } else {
            // An empty batch only reports the loading row at list.size() as removed; the list
            // itself is unchanged.
            notifyItemRangeRemoved(list.size(), 1);
        }
    }

    public List<ListingResponse> setToPersonalListing(List<ListingResponse> list) {
        // Marks each item personal in place and returns the same list, so the result can be passed
        // straight to addAll.
        for (ListingResponse listing : list) {
            listing.setPersonal(true);
        }
        return list;
    }

    public void removeAll() {
        // No change is notified here, so the RecyclerView is not told until a later notify call.
        list.clear();
    }

    public void startLoading() {
        // Only flips the flag; getItemCount grows by one, but no notify is sent.
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    public void setUserHasListings(boolean hasListings) {
        this.hasListings = hasListings;
    }

    /**
     * Only these four values come out of getItemViewType.
     */
    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_LOAD = 1;
    private final int VIEW_TYPE_SEARCH = 2;
    private final int VIEW_TYPE_NO_LISTINGS = 3;

    public ListingRecyclerViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the four constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_EMPTY) {
            ViewholderEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_empty, parent, false);
            holder = new ListingEmptyViewHolder(binding, R.string.listing_no_results);

        } else if (viewType == VIEW_TYPE_LOAD) {
            ViewholderLoadingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_loading, parent, false);
            holder = new ListingLoadingViewHolder(binding, R.string.listing_loading);

        } else if (viewType == VIEW_TYPE_SEARCH) {
            ViewholderListingResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_listing_result, parent, false);
            holder = new ListingResultViewHolder(binding, context);

        } else if (viewType == VIEW_TYPE_NO_LISTINGS) {
            ViewholderEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_empty, parent, false);
            holder = new ListingEmptyViewHolder(binding, R.string.listing_no_listings);
        }

        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ListingResultViewHolder) {
            // A recycled result row drops its click listener and logo background so the next
            // binding does not inherit them.
            holder.itemView.findViewById(R.id.detail_layout).setOnClickListener(null);
            holder.itemView.findViewById(R.id.logo).setBackground(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListingResultViewHolder) {
            ((ListingResultViewHolder) holder).bindData(list.get(position));
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        // Examples: loading with 10 results gives 11 rows, and loading with 0 results gives 1 (the
        // loading row); not loading gives 1 for an empty list or 10 for 10 results.
        return loading ? list.size() + 1 : list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Trace: while loading, position == list.size() is the loading row; when not loading with
        // an empty list, hasListings true gives the no-results row and false gives the no-listings
        // row; every other position is a result.
        return loading ? position == list.size() ? VIEW_TYPE_LOAD : VIEW_TYPE_SEARCH :
                list.size() == 0 ? hasListings ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_LISTINGS : VIEW_TYPE_SEARCH;
    }

    @Override
    public long getItemId(int position) {
        // The base class returns RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }
}
