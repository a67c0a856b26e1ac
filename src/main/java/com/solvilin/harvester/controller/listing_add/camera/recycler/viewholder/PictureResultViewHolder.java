/*
 * Shows one picture row: a thumbnail, a label that appears only for cropped pictures, and a delete
 * button. From the picture's path it derives a sibling path with "_cropped" inserted before the
 * extension. Tapping an uncropped thumbnail opens the crop screen, which writes to that path and
 * reports back to CameraActivity. Once the adapter's replace flags the picture as logofied,
 * binding loads the cropped file and the thumbnail no longer responds to taps. The delete button
 * hands the picture back to the adapter's remove.
 */
package com.solvilin.harvester.controller.listing_add.camera.recycler.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.camera.CameraActivity;
import com.solvilin.harvester.controller.listing_add.camera.recycler.PictureRecyclerViewAdapter;
import com.solvilin.harvester.databinding.ViewholderCameraPictureBinding;
import com.solvilin.harvester.model.camera.PictureResult;

import java.io.File;

public class PictureResultViewHolder extends RecyclerView.ViewHolder {

    private ViewholderCameraPictureBinding binding;
    private Context context;
    private PictureRecyclerViewAdapter adapter;


    public PictureResultViewHolder(ViewholderCameraPictureBinding binding, Context context, PictureRecyclerViewAdapter adapter) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        this.adapter = adapter;

    }

    /**
     * Called for each bind, so every listener and visibility is set on both branches; a recycled
     * holder would otherwise keep the previous row's state.
     */
    public void bindData(final PictureResult picture) {
        final String currentUriString = picture.getUri().getPath();
        // Inserting four characters from the end places the suffix before a dot plus three-letter
        // extension: "/p/IMG_1.jpg" becomes "/p/IMG_1_cropped.jpg".
        final String newUriString = new StringBuilder(currentUriString)
                .insert(currentUriString
                        .length() - 4, "_cropped").toString();
        final Uri currentUri = picture.getUri();
        final Uri newUri = Uri.parse("file://"+newUriString);
        final File currentFile = new File(currentUriString);
        final File newFile = new File(newUriString);
        if (!picture.isLogofied()) {
            Picasso
                    .with(context)
                    .load(currentFile)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.logo);

            binding.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CropImage.activity(currentUri)
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setFixAspectRatio(true)
                            .setAutoZoomEnabled(false)
                            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_grey))
                            .setActivityMenuIconColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                            .setOutputUri(newUri)
                            .setAllowRotation(true)
                            .start((CameraActivity)context);


                }
            });
        } else {
            Picasso
                    .with(context)
                    .load(newFile)
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(binding.logo);
            // A recycled holder that last showed an uncropped row would otherwise still open the
            // cropper.
            binding.logo.setOnClickListener(null);

        }

        if (picture.isLogofied()) {
            binding.logoText.setVisibility(View.VISIBLE);
        }else {
            binding.logoText.setVisibility(View.GONE);

        }


        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter finds the row by equals and removes it with an animation.
                adapter.remove(picture);
            }
        });


    }
}
