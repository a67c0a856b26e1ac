/*
 * Fills one listing row. It builds an initials placeholder for the logo and loads the remote logo
 * when a URL is present. It wires a tap that opens EditActivity, and shows a status icon and label
 * for personal listings. The holder keeps the binding and a Context across binds. Each bindData
 * call therefore only overwrites the views its branches touch.
 */
package com.solvilin.harvester.controller.listing_read.recycler.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.EditActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.databinding.ViewholderListingResultBinding;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.widgets.util.DrawableUtils;

public class ListingResultViewHolder extends RecyclerView.ViewHolder {

    private ViewholderListingResultBinding binding;
    private Context context;

    public ListingResultViewHolder(ViewholderListingResultBinding bind,
                                   Context context) {
        super(bind.getRoot());
        binding = bind;
        this.context = context;
    }

    /**
     * When the market name is empty the logo view is not touched at all, so it keeps whatever
     * image it already shows.
     */
    public void bindData(final ListingResponse listing) {
        if (!TextUtils.isEmpty(listing.getMarketName())) {
            // Placeholder shows up to the first two letters of the market name
            String initials = listing.getMarketName().substring(0, Math.min(2, listing.getMarketName().length()));
            // Example: market name "Fresh" gives the initials "Fr", drawn as a bitmap over the
            // grey resource; a one-letter name "X" gives "X".
            Drawable drawable = DrawableUtils.convertBitmapToDrawable(context, DrawableUtils.textAsBitmap(initials, R.drawable.grey, context));
            // NO_CACHE makes Picasso skip its memory cache, so each bind fetches the logo again,
            // with the initials drawable shown until the image arrives.
            if (!TextUtils.isEmpty(listing.getLogoURL()))
                Picasso.with(binding.logo.getContext()).load(listing.getLogoURL()).fit().placeholder(drawable).memoryPolicy(MemoryPolicy.NO_CACHE).into(binding.logo);
            else
                binding.logo.setImageDrawable(drawable);
        }
        binding.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("ID", listing.getListingId());
                intent.putExtra("PERSONAL", listing.isPersonal());
                intent.putExtra("VERIFIED", listing.isVerified());
                // The cast on the next line throws ClassCastException unless the Context passed in
                // is a ListingActivity; that activity is finished after the editor is started.
                context.startActivity(intent);
                ((ListingActivity) context).finish();
            }
        });

        // The status checks run in order incomplete, complete, verified, and the first true one
        // wins; if none is true, the icon and regionName keep their earlier content.
        if (listing.isPersonal()) {
            binding.iconHouse.setBackground(null);
            if (listing.isIncomplete()) {
                binding.iconHouse.setImageResource(R.drawable.ic_circle_status_incomplete);
                binding.regionName.setText(context.getResources().getString(R.string.incomplete));
            } else if (listing.isComplete()) {
                binding.iconHouse.setImageResource(R.drawable.ic_circle_status_complete);
                binding.regionName.setText(context.getResources().getString(R.string.complete));
            } else if (listing.isVerified()) {
                binding.iconHouse.setImageResource(R.drawable.ic_circle_status_verified);
                binding.regionName.setText(context.getResources().getString(R.string.verified));
            }
        }
        // Runs last so data-bound fields of the layout are filled from the same listing after the
        // manual view changes above.
        binding.setListing(listing);
    }
}
