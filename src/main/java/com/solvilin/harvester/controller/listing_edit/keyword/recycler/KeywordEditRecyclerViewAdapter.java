/*
 * Feeds keyword search results to a RecyclerView in KeywordEditActivity. After the results there
 * may be one extra row: a loading row while the loading flag is set, or an empty row when not
 * loading and there are no results. Incoming results whose names match a chip already in the
 * activity's flowLayout are dropped before they are added. startLoading and stopLoading only set
 * the flag, so the caller must notify the adapter for the row change to show.
 */
package com.solvilin.harvester.controller.listing_edit.keyword.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.keyword.KeywordEditActivity;
import com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder.KeywordEditEmptyViewHolder;
import com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder.KeywordEditLoadingViewHolder;
import com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder.KeywordEditResultViewHolder;
import com.solvilin.harvester.databinding.EditListingKeywordActivityBinding;
import com.solvilin.harvester.databinding.ViewholderEmptyBinding;
import com.solvilin.harvester.databinding.ViewholderKeywordResultBinding;
import com.solvilin.harvester.databinding.ViewholderLoadingBinding;
import com.solvilin.harvester.model.keyword.KeywordResponse;

import java.util.ArrayList;
import java.util.List;

public class KeywordEditRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_LOAD = 1;
    private final int VIEW_TYPE_SEARCH = 2;

    private Context context;
    private EditListingKeywordActivityBinding binding;
    private List<KeywordResponse> list;
    private boolean loading;

    public KeywordEditRecyclerViewAdapter(Context context) {
        this.context = context;
        // The context must be a KeywordEditActivity, or the cast throws; its binding is what
        // removeSelectedTags scans.
        this.binding = ((KeywordEditActivity) context).getBinding();
        this.list = new ArrayList<>();
    }

    public List<KeywordResponse> getList() {
        return list;
    }

    public int getSize() {
        return list.size();
    }

    public void addAll(List<KeywordResponse> results) {
        List<KeywordResponse> newResults = removeSelectedTags(results);

        // If filtering leaves nothing, only the single row at index list.size(), where the loading
        // row sits, is reported removed; for example, with 10 items that is row 10.
        if(newResults.size() > 0) {
            list.addAll(newResults);

            // The whole list is redrawn: the loading row that the new rows follow comes and goes
            // with no notice of its own.
            notifyDataSetChanged();
        } else
            notifyItemRangeRemoved(list.size(), 1);
    }

    public void removeAll() {
        int len = list.size();

        list.clear();

        // Reports the former len rows as removed from index 0.
        notifyItemRangeRemoved(0, len);
    }

    public void removeTag(KeywordResponse tag) {
        for(int i = 0; i < list.size(); i++) {
            // Matches by equals; list.remove drops the first equal element, which is at i because
            // the loop stops at the first match.
            if(tag.equals(list.get(i))) {
                list.remove(tag);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Changes the given list in place and returns that same list, comparing each result with each
     * chip.
     */
    private List<KeywordResponse> removeSelectedTags(List<KeywordResponse> results) {
        List<KeywordResponse> toBeDeletedTags = new ArrayList<>();

        for(int i=0; i<results.size(); i++) {
            for(int j = 0; j < binding.flowLayout.getChildCount(); j++) {
                LinearLayout view = (LinearLayout) binding.flowLayout.getChildAt(j);

                // Names and chip texts are compared case-insensitively. Every child of flowLayout
                // must be a LinearLayout with a tag_text view.
                if(results.get(i).getName().toUpperCase().equals(((TextView) view.findViewById(R.id.tag_text)).getText().toString().toUpperCase()))
                    toBeDeletedTags.add(results.get(i));
            }
        }

        // Drops every result equal to any collected one; a result matching two chips is listed
        // twice, which is harmless here.
        results.removeAll(toBeDeletedTags);

        return results;
    }

    public void startLoading() {
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants leaves holder null.
        RecyclerView.ViewHolder holder = null;

        if(viewType == VIEW_TYPE_EMPTY) {
            ViewholderEmptyBinding emptyBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_empty, parent, false);
            holder = new KeywordEditEmptyViewHolder(emptyBinding);
        } else if (viewType == VIEW_TYPE_LOAD) {
            ViewholderLoadingBinding loadingBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_loading, parent, false);
            holder = new KeywordEditLoadingViewHolder(loadingBinding);
        } else if (viewType == VIEW_TYPE_SEARCH) {
            ViewholderKeywordResultBinding searchBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_keyword_result, parent, false);
            holder = new KeywordEditResultViewHolder(searchBinding, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only result rows take data; empty and loading rows show fixed layouts.
        if(holder instanceof KeywordEditResultViewHolder) {
            KeywordEditResultViewHolder resultViewHolder = (KeywordEditResultViewHolder) holder;
            resultViewHolder.bindData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Loading with 5 items gives 6 rows; not loading with 0 items gives 1 (the empty row); not
        // loading with 5 gives 5.
        return loading? list.size() + 1 : list.size() == 0? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Loading with 5 items: position 5 is LOAD and 0–4 are SEARCH. Loading with 0 items puts
        // LOAD at 0. Not loading with 0 items puts EMPTY at 0.
        return !loading && list.size() == 0? VIEW_TYPE_EMPTY : loading && position == list.size()? VIEW_TYPE_LOAD : VIEW_TYPE_SEARCH;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
