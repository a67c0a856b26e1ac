/*
 * Shows one keyword search result and, on tap, moves it into the activity's chosen-keyword flow
 * layout as a chip. The holder takes the hosting activity's main binding and adapter when it is
 * built, so both must exist before rows are created. A tap inflates a chip with the keyword's name
 * and id, removes the keyword from the result adapter, resizes the list and scrolls the chips into
 * view. Tapping the chip later removes it and re-runs the search with the current query.
 */
package com.solvilin.harvester.controller.listing_edit.keyword.recycler.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.keyword.KeywordEditActivity;
import com.solvilin.harvester.controller.listing_edit.keyword.recycler.KeywordEditRecyclerViewAdapter;
import com.solvilin.harvester.databinding.EditListingKeywordActivityBinding;
import com.solvilin.harvester.databinding.ViewholderKeywordResultBinding;
import com.solvilin.harvester.model.keyword.KeywordResponse;

public class KeywordEditResultViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private final KeywordEditActivity activity;
    private ViewholderKeywordResultBinding binding;
    private EditListingKeywordActivityBinding mainBinding;
    private KeywordEditRecyclerViewAdapter recyclerViewAdapter;

    /**
     * The context must be the KeywordEditActivity itself, or the cast throws ClassCastException.
     */
    public KeywordEditResultViewHolder(ViewholderKeywordResultBinding binding, Context context) {
        super(binding.getRoot());
        this.context = context;
        this.activity = (KeywordEditActivity) context;
        this.binding = binding;
        mainBinding = activity.getBinding();
        recyclerViewAdapter = activity.getAdapter();
        setOnClickListener();

    }

    public void bindData(KeywordResponse tag) {
        binding.setTag(tag);
    }

    private void setOnClickListener() {
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater mInflater = LayoutInflater.from(context);
                LinearLayout tagLayout = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                TextView tagText = tagLayout.findViewById(R.id.tag_text);
                // The tag is read from the binding at click time, so on a recycled holder the tap
                // acts on whatever bindData last set.
                tagText.setText(binding.getTag().getName());
                tagLayout.setTag(binding.getTag().getTagId());

                mainBinding.flowLayout.addView(tagLayout); //adding to wrap view

                recyclerViewAdapter.removeTag(binding.getTag());
                activity.fixOrUnfixRecyclerViewSize();

                // The half-second delay lets the newly added chip be laid out before the scroll
                // view jumps to its bottom.
                mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainBinding.scrollViewFlow.fullScroll(View.FOCUS_DOWN);
                    }
                }, 500L);

                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainBinding.flowLayout.removeView(v);
                        activity.search(mainBinding.searchEditTextTag.getText().toString());
                        activity.fixOrUnfixRecyclerViewSize();
                        activity.checkIfThereAreTags();
                    }
                });
            }
        });
    }
}
