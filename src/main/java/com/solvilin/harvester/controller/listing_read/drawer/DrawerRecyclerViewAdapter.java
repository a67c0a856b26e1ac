/*
 * Supplies the navigation drawer's rows to a RecyclerView: getItemViewType sorts each position
 * into header or item, onCreateViewHolder inflates the matching binding and wraps it in its
 * holder, and onBindViewHolder fills the holder from the fields set in the constructor. The arrays
 * are kept as passed and never replaced, so the row count follows titles.
 */
package com.solvilin.harvester.controller.listing_read.drawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.controller.listing_read.drawer.viewholder.DrawerHeaderViewHolder;
import com.solvilin.harvester.controller.listing_read.drawer.viewholder.DrawerItemViewHolder;
import com.solvilin.harvester.databinding.ListingComponentDrawerHeaderBinding;
import com.solvilin.harvester.databinding.ListingComponentDrawerItemBinding;

/**
 * Row 0 is the header (name, mail, profile picture); row i > 0 shows titles[i - 1] with
 * icons[i - 1]. DrawerItemViewHolder picks each row's action by its position.
 */
public class DrawerRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private String[] titles;
    /**
     * Needs at least as many entries as titles, since row i reads icons[i - 1]; with three titles
     * there are four rows, and row 3 reads titles[2] and icons[2].
     */
    private int[] icons;
    private String name;
    private String email;
    private int profile;

    public DrawerRecyclerViewAdapter(Context context, String[] titles, int[] icons, String name, String email, int profile)
    {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.name = name;
        this.email = email;
        this.profile = profile;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType == TYPE_HEADER)
        {
            ListingComponentDrawerHeaderBinding binding = ListingComponentDrawerHeaderBinding.inflate(LayoutInflater.from(context), parent, false);
            return new DrawerHeaderViewHolder(binding, context);
        }

        ListingComponentDrawerItemBinding binding = ListingComponentDrawerItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new DrawerItemViewHolder(binding, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Chooses by holder class, which follows the view type, so an item holder never sees
        // position 0 and position - 1 stays at 0 or more.
        if(holder instanceof DrawerHeaderViewHolder)
        {
            ((DrawerHeaderViewHolder) holder).bindData(name, email, profile);
        }
        else if(holder instanceof DrawerItemViewHolder)
        {
            ((DrawerItemViewHolder) holder).bindData(titles[position - 1], icons[position - 1]);
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header; an empty titles array still shows the header alone.
        return titles.length + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }
}
