/*
 * Shows one search result. A tap moves the keyword out of the result list and into the activity's
 * flow layout as a chip that holds the tag id as its view tag. Tapping the chip removes it and
 * runs the search again on the current text, so the keyword can reappear, since the adapter only
 * filters out names shown as chips. After either change the activity is asked to resize the list,
 * and adding a chip also scrolls the chip area to its end.
 */
package com.solvilin.harvester.controller.listing_add.keyword.recycler.viewholder;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.keyword.KeywordActivity;
import com.solvilin.harvester.controller.listing_add.keyword.recycler.KeywordRecyclerViewAdapter;
import com.solvilin.harvester.databinding.KeywordActivityBinding;
import com.solvilin.harvester.databinding.ViewholderKeywordResultBinding;
import com.solvilin.harvester.model.keyword.KeywordResponse;

public class KeywordResultViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ViewholderKeywordResultBinding binding;
    private final KeywordActivity activity;
    private KeywordActivityBinding mainBinding;
    private KeywordRecyclerViewAdapter recyclerViewAdapter;

    static {
        // Runs once when the class loads and turns on AppCompat's support for vector drawables
        // referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public KeywordResultViewHolder(ViewholderKeywordResultBinding binding, Context context) {
        super(binding.getRoot());
        this.context = context;
        this.activity = (KeywordActivity) context;
        this.binding = binding;
        this.mainBinding = activity.getBinding();
        // The activity's adapter is read once here, and the click handler removes results through
        // this reference.
        this.recyclerViewAdapter = activity.getAdapter();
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
                LinearLayout flowView = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                TextView tagText = (TextView) flowView.findViewById(R.id.tag_text);
                tagText.setText(binding.getTag().getName());
                flowView.setTag(binding.getTag().getTagId());
                mainBinding.flowLayout.addView(flowView);
                // Removal matches by equals on the bound response, not by this holder's position.
                recyclerViewAdapter.removeTag(binding.getTag());

                activity.fixOrUnfixRecyclerViewSize();
                //scroll the view down
                mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainBinding.scrollViewFlow.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 500);

                flowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainBinding.flowLayout.removeView(v);
                        // Re-running the search lets results named like the removed chip pass the
                        // adapter's filter again.
                        activity.search(mainBinding.searchEditTextTag.getText().toString());
                        activity.fixOrUnfixRecyclerViewSize();
                        activity.checkIfThereAreTags();
                    }
                });
            }
        });
    }
}
