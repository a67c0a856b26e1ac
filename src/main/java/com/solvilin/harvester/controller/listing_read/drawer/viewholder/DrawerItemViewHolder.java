/*
 * Fills one drawer menu row with text and an icon, and attaches a click action chosen by the row's
 * adapter position. Position 1 opens PendingPhotosActivity, finishes the listing screen and shows
 * a badge with the pending picture count. Position 2 opens an in-app web view on the FAQ page,
 * position 3 opens TrainingVideosActivity and position 4 opens the portal page. Both web pages
 * receive the current language code as a locale query parameter. Any other position gets no
 * listener from this class.
 */
package com.solvilin.harvester.controller.listing_read.drawer.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.drawer.training.TrainingVideosActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.databinding.ListingComponentDrawerItemBinding;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;

import java.util.Locale;

public class DrawerItemViewHolder extends RecyclerView.ViewHolder {

    private ListingComponentDrawerItemBinding binding;
    private Context context;

    public DrawerItemViewHolder(ListingComponentDrawerItemBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
    }

    // Set Description, Image and Listener
    public void bindData(String rowText, int rowIcon) {
        binding.rowText.setText(rowText);
        binding.rowIcon.setImageResource(rowIcon);


        // getAdapterPosition is read during binding, and it returns -1 when the holder has no
        // adapter position, in which case no branch matches.
        if (getAdapterPosition() == 1) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PendingPhotosActivity.class);
                    context.startActivity(intent);

                    ((ListingActivity) context).finish();
                }
            });

            // Only components showing notifications
            PendingPictureDatabase db = PendingPictureDatabase.getInstance(context);

            // Concatenating with "" turns the int count into a String; passing the int straight to
            // setText would treat it as a string resource id.
            binding.notification.setText("" + db.getPicturesCounter());
            binding.notification.setVisibility(View.VISIBLE);

        } else if (getAdapterPosition() == 2) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a themed web view using the app's primary and accent colours for the
                    // toolbar, title, URL, progress bar and swipe refresh.
                    new FinestWebView.Builder(context)
                            .toolbarColorRes(R.color.colorPrimary)
                            .iconDefaultColor(ContextCompat.getColor(context, R.color.white))
                            .titleColor(ContextCompat.getColor(context, R.color.colorAccent))
                            .urlColor(ContextCompat.getColor(context, R.color.white))
                            .progressBarColor(ContextCompat.getColor(context, R.color.white))
                            .statusBarColorRes(R.color.colorPrimary)
                            .swipeRefreshColor(ContextCompat.getColor(context, R.color.colorAccent))
                            .show("http://portal.app.example/faq?locale=" + Locale.getDefault().getLanguage());
                }
            });
        } else if (getAdapterPosition() == 3) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, TrainingVideosActivity.class);
                    // Unlike position 1, the listing activity is not finished here, so back
                    // returns to it.
                    context.startActivity(intent);

                }
            });
        } else if (getAdapterPosition() == 4) {
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new FinestWebView.Builder(context)
                            .toolbarColorRes(R.color.colorPrimary)
                            .iconDefaultColor(ContextCompat.getColor(context, R.color.white))
                            .titleColor(ContextCompat.getColor(context, R.color.colorAccent))
                            .urlColor(ContextCompat.getColor(context, R.color.white))
                            .progressBarColor(ContextCompat.getColor(context, R.color.white))
                            .statusBarColorRes(R.color.colorPrimary)
                            .swipeRefreshColor(ContextCompat.getColor(context, R.color.colorAccent))
                            .show("http://portal.app.example/?locale=" + Locale.getDefault().getLanguage());
                }
            });
        }
    }
}
