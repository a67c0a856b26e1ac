/*
 * Feeds a RecyclerView with market search results, and shows a single placeholder row while the
 * result list is empty. That placeholder is a loading view while the loading flag is set and an
 * empty view otherwise. Once results exist, every row is a result row bound from the list at the
 * same position. addAll and removeAll keep their change notifications consistent with
 * getItemCount, which counts an empty list as one row: they change row 0 and insert or remove only
 * the rows after it.
 */
package com.solvilin.harvester.controller.listing_add.marketname.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder.MarketEmptyViewHolder;
import com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder.MarketLoadingViewHolder;
import com.solvilin.harvester.controller.listing_add.marketname.recycler.viewholder.MarketResultViewHolder;
import com.solvilin.harvester.databinding.ViewholderEmptyBinding;
import com.solvilin.harvester.databinding.ViewholderLoadingBinding;
import com.solvilin.harvester.databinding.ViewholderMarketResultBinding;
import com.solvilin.harvester.model.listingsearch.ListingSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Markets adapter
 */

public class MarketRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only by getItemViewType, and only while the list is empty, where it picks the loading
     * placeholder over the empty one.
     */
    private boolean loading;

    private Context context;
    /**
     * getList returns this same instance, so changes made through it skip the notifications that
     * addAll and removeAll send.
     */
    private List<ListingSearchResponse> list;

    /**
     * View type keys shared by getItemViewType and onCreateViewHolder.
     */
    private final int
            VIEW_TYPE_EMPTY = 0,
            VIEW_TYPE_LOAD = 1,
            VIEW_TYPE_SEARCH = 2;

    public List<ListingSearchResponse> getList() {
        return list;
    }

    public MarketRecyclerViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Counts real results only, so it returns 0 where getItemCount still reports one placeholder
     * row.
     */
    public int getSize() {
        return list.size();
    }

    public void addAll(List<ListingSearchResponse> listings) {

        // A non-empty batch is appended after the current items; on an empty list the placeholder
        // row becomes the first of them. An empty batch adds no row; only an empty list's
        // placeholder is redrawn.
        if(listings.size() > 0) {
            int len = list.size();
            list.addAll(listings);
            if(len == 0) {
                // Example: adding 3 results to an empty list turns row 0 from the placeholder into
                // the first result and then inserts rows 1 and 2.
                notifyItemChanged(0);
                notifyItemRangeInserted(1, listings.size() - 1);
            }
            else
                notifyItemRangeInserted(len, listings.size());
        }
        else if(list.size() == 0)
            notifyItemChanged(0);
    }

    public void removeAll() {
        // Size is read before clearing so the removal range covers every former row but the
        // first, which stays as the placeholder that an empty list shows.
        int len = list.size();
        list.clear();
        if(len > 0) {
            notifyItemChanged(0);
            notifyItemRangeRemoved(1, len - 1);
        }
    }

    /**
     * Sets the flag only; the placeholder switches to the loading view when its type is next read,
     * for example after addAll with an empty batch redraws row 0.
     */
    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Building layout for empty view
        if(viewType == VIEW_TYPE_EMPTY) {
            ViewholderEmptyBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.viewholder_empty,
                    parent,
                    false
            );
            holder = new MarketEmptyViewHolder(binding);
        }
        // Building layout for loading view
        else if(viewType == VIEW_TYPE_LOAD) {
            ViewholderLoadingBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.viewholder_loading,
                    parent,
                    false
            );
            holder = new MarketLoadingViewHolder(binding);
        }
        // Building layout for search view
        else if(viewType == VIEW_TYPE_SEARCH){
            ViewholderMarketResultBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.viewholder_market_result,
                    parent,
                    false
            );
            holder = new MarketResultViewHolder(binding, context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders carry no data, and only result rows read the list; the row position
        // matches the list index because a placeholder appears only when the list is empty.
        if(holder instanceof MarketResultViewHolder) {
            MarketResultViewHolder cvh = (MarketResultViewHolder)holder;
            cvh.bindData(list.get(position));

        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder can show; with 2 results the count
        // is 2, not 3.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the loading flag chooses between the loading and empty placeholders;
        // with any results every row is a search row whatever the flag holds.
        return (!loading && list.size() == 0) ? VIEW_TYPE_EMPTY :
                loading && list.size() == 0 ? VIEW_TYPE_LOAD : VIEW_TYPE_SEARCH;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public boolean isLoading() { return loading; }
}
