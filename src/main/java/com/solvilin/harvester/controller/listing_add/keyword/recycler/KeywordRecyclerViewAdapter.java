/*
 * Backs the keyword search list. Its rows come from the result list plus the loading flag: with no
 * results and no load running there is a single empty row, and while loading a progress row
 * follows the results. addAll drops results whose name already appears, ignoring case, as a tag
 * chip in the activity's flow layout. It then reports the insertion. getItemCount and
 * getItemViewType both read loading and the list size, so notify calls here count rows in that
 * combined layout, not only list entries.
 */
package com.solvilin.harvester.controller.listing_add.keyword.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.keyword.KeywordActivity;
import com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder.KeywordEmptyViewHolder;
import com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder.KeywordLoadingViewHolder;
import com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder.KeywordResultViewHolder;
import com.solvilin.harvester.databinding.KeywordActivityBinding;
import com.solvilin.harvester.databinding.ViewholderEmptyBinding;
import com.solvilin.harvester.databinding.ViewholderKeywordResultBinding;
import com.solvilin.harvester.databinding.ViewholderLoadingBinding;
import com.solvilin.harvester.model.keyword.KeywordResponse;

import java.util.ArrayList;
import java.util.List;

public class KeywordRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_LOAD = 1;
    private final int VIEW_TYPE_SEARCH = 2;
    private Context context;
    private List<KeywordResponse> list;
    private KeywordActivityBinding binding;
    private boolean loading;

    /**
     * The context is cast to KeywordActivity, so the adapter can only be built from that activity;
     * its binding is read here for the chip filtering in addAll.
     */
    public KeywordRecyclerViewAdapter(Context context) {
        this.context = context;
        binding = ((KeywordActivity) context).getBinding();
        this.list = new ArrayList<>();
    }

    public List<KeywordResponse> getList() {
        return list;
    }

    public int getSize() {
        return list.size();
    }

    public void addAll(List<KeywordResponse> toBeAdjustedList) {
        // The incoming list is filtered in place, so the caller's list loses its already-tagged
        // entries too.
        List<KeywordResponse> listings = removeSelectedTags(toBeAdjustedList);

        if (listings.size() > 0) {
            int len = list.size();
            list.addAll(listings);
            notifyItemRangeInserted(len, listings.size());
            // The loading row after them goes, as in the empty case below.
            notifyItemRemoved(list.size());
        } else {
            // Nothing left after filtering: only the row at index list.size(), where the loading
            // row sits, is reported removed.
            notifyItemRangeRemoved(list.size(), 1);
        }
    }

    public void removeAll() {
        int len = list.size();
        list.clear();
        if (loading || len == 0) {
            // While loading, the progress row is left on its own; with len 0 this reports nothing.
            notifyItemRangeRemoved(0, len);
        } else {
            // The first row stays as the empty row.
            notifyItemChanged(0);
            // Example: five results, not loading, become one empty row: row 0 is rebound as empty
            // and rows 1 to 4 are removed.
            notifyItemRangeRemoved(1, len - 1);
        }
    }

    public void removeTag(KeywordResponse tagResponse) {
        // Only the first equal entry is removed; its index i is kept so the removal is reported at
        // the right position.
        for (int i = 0; i < list.size(); i++) {
            if (tagResponse.equals(list.get(i))) {
                list.remove(tagResponse);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Compares every result against every chip text in upper case, so 'rice' matches a chip
     * reading 'Rice'. Matches are collected first and removed after the loops, keeping indexes
     * valid while iterating; a result matching two chips is collected twice, which removeAll
     * handles the same way.
     */
    private List<KeywordResponse> removeSelectedTags(List<KeywordResponse> listings) {
        List<KeywordResponse> toBeDeletedTags = new ArrayList<>();
        for (int i = 0; i < listings.size(); i++) {
            for (int j = 0; j < binding.flowLayout.getChildCount(); j++) {
                TextView tagText = (TextView) ((LinearLayout) binding.flowLayout.getChildAt(j)).findViewById(R.id.tag_text);
                if (listings.get(i).getName().toUpperCase().equals(tagText.getText().toString().toUpperCase())) {
                    toBeDeletedTags.add(listings.get(i));
                }
            }
        }
        listings.removeAll(toBeDeletedTags);
        return listings;
    }

    public void startLoading() {
        this.loading = true;
    }

    public void stopLoading() {
        this.loading = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_TYPE_EMPTY) {
            ViewholderEmptyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_empty, parent, false);
            holder = new KeywordEmptyViewHolder(binding);
        } else if (viewType == VIEW_TYPE_LOAD) {
            ViewholderLoadingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_loading, parent, false);
            holder = new KeywordLoadingViewHolder(binding);
        } else if (viewType == VIEW_TYPE_SEARCH) {
            ViewholderKeywordResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_keyword_result, parent, false);
            holder = new KeywordResultViewHolder(binding, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and loading rows carry no data, so only result rows are bound.
        if (holder instanceof KeywordResultViewHolder) {
            ((KeywordResultViewHolder) holder).bindData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: loading with 3 results gives 4 rows; not loading gives 1 row for 0 results and
        // 3 rows for 3.
        return loading ? list.size() + 1 : list.size() == 0 ? 1 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with loading set and 3 results: positions 0 to 2 are results and position 3 is
        // the loading row.
        return !loading && list.size() == 0 ? VIEW_TYPE_EMPTY : (loading) && position == list.size() ? VIEW_TYPE_LOAD : VIEW_TYPE_SEARCH;
    }
}
