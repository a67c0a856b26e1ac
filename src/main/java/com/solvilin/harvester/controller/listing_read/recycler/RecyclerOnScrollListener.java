package com.solvilin.harvester.controller.listing_read.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for page currentPage + 1 whenever the list moves (a scroll or a new layout) while the last
 * visible row is within VISIBLE_THRESHOLD rows of the end and no page is loading. The owner keeps
 * currentPage and loading up to date.
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    private static final int VISIBLE_THRESHOLD = 2;

    private LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private boolean loading;

    public RecyclerOnScrollListener(LinearLayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if(!loading && lastVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem >= totalItemCount - 1 - VISIBLE_THRESHOLD)
        {
            onLoadMore(currentPage + 1);
        }
    }

    public abstract void onLoadMore(int current_page);

    public void setCurrentPage(int currentPage)
    {
        this.currentPage = currentPage;
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }
}
