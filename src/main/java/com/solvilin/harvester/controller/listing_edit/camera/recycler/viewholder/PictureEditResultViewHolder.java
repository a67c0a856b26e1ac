/*
 * Binds one PictureResult to a row with a thumbnail, a logo label and a delete button, and wires
 * taps to cropping or deleting. Local pictures open the cropper directly, with an output path made
 * by inserting "_cropped" before the last four characters of the path. Uploaded pictures are first
 * downloaded on a worker thread and saved as a JPEG in the public Pictures folder. Matching list
 * entries are then pointed at that copy before it is cropped. Which image loads depends on the
 * uploaded and logofied flags, and a delete removes the row at once, sending a retried server
 * request for uploaded entries.
 */
package com.solvilin.harvester.controller.listing_edit.camera.recycler.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;
import com.solvilin.harvester.controller.listing_edit.camera.recycler.PictureEditRecyclerViewAdapter;
import com.solvilin.harvester.databinding.ViewholderCameraPictureBinding;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PictureEditResultViewHolder extends RecyclerView.ViewHolder {

    private ViewholderCameraPictureBinding binding;

    private Context context;
    private CameraEditActivity activity;

    private PictureEditRecyclerViewAdapter adapter;

    public PictureEditResultViewHolder(ViewholderCameraPictureBinding binding, Context context, PictureEditRecyclerViewAdapter adapter) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
        // The context must be a CameraEditActivity or this cast throws ClassCastException. The
        // activity receives the crop result and supplies the service, prefs and call queue used
        // below.
        this.activity = (CameraEditActivity) context;
        this.adapter = adapter;
    }

    /**
     * Each branch sets or clears the logo click listener, the logo label and the delete listener,
     * because a recycled row keeps the state of its earlier item.
     */
    public void bindData(final PictureResult picture) {

        if (!picture.isUploaded()) {


            //local picture, not uploaded yet
            //if path is file://xxx.../xxx/xxx.jpg turn it into file://xxx.../xxx/xxx_cropped.jpg

            String currentUriString = picture.getUri().getPath();

            // Example: /sdcard/Pictures/IMG_1.jpg becomes /sdcard/Pictures/IMG_1_cropped.jpg. The
            // insert assumes a four-character extension, and the path must be at least four
            // characters long.
            String newUriString = new StringBuilder(currentUriString).
                    insert(currentUriString.length()-4, "_cropped").
                    toString();
            final Uri currentUri = picture.getUri();
            final Uri newUri = Uri.parse("file://"+newUriString);

            // currentFile feeds the thumbnail before cropping and newFile after it. Both loads
            // skip Picasso's memory cache, so a file rewritten at the same path, such as a new
            // crop, is read again.
            File currentFile = new File(currentUriString);
            File newFile = new File(newUriString);


            //if not logofied yet -> load the original into logo + set onClickListener to open the cropper
            if (!picture.isLogofied()) {

                // picture is not logofied yet

                Picasso.with(context)
                        .load(currentFile)
                        .fit()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(binding.logo);

                binding.logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The cropper writes to newUri, so the original file stays untouched, and
                        // start(activity) delivers the result to the activity. The crop area has a
                        // fixed aspect ratio, rotation is allowed and auto-zoom is off.
                        CropImage.activity(currentUri)
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .setFixAspectRatio(true)
                                .setAllowRotation(true)
                                .setAutoZoomEnabled(false)
                                .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_grey))
                                .setActivityMenuIconColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                                .setOutputUri(newUri)
                                .start(activity);
                    }
                });
            } else {
                // picture is logofied
                Picasso.with(context)
                        .load(newFile)
                        .fit()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(binding.logo);

                // Once an entry is logofied, tapping it no longer opens the cropper. Clearing the
                // listener also drops any listener a recycled row still carries.
                binding.logo.setOnClickListener(null);
            }
        } else if (picture.isUploaded()) {
            // For uploaded entries getPath holds the remote address, which Picasso loads directly.
            if (!picture.isLogofied()) {

                //download uploaded file and turn it into the first case

                Picasso.with(context)
                        .load(picture.getPath())
                        .fit()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(binding.logo);

                binding.logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The download and disk writes run off the main thread. Toasts and list
                        // updates are posted back with runOnUiThread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 1) load image into memory
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    // The copy is named after the second it was made, in the form
                                    // Harvester_yyyyMMdd_HHmmss.jpg.
                                    String fileName = "Harvester_" + timeStamp + ".jpg";

                                    // The stream is fully decoded into a bitmap before it is
                                    // closed.
                                    InputStream stream = (InputStream) new URL(picture.getPath()).getContent();
                                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                                    stream.close();
                                    // An answer that is no image decodes to null.
                                    if (bitmap == null) {
                                        // Throwing here sends control to the outer catch, which
                                        // shows the connection-problem toast and skips the crop.
                                        throw new IOException("not an image: " + picture.getPath());
                                    }
                                    // The public Pictures/Harvester folder is created on first
                                    // use.
                                    File imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Harvester");


                                    if (!imageRoot.exists()) {
                                        imageRoot.mkdirs();
                                    }

                                    File image = new File(imageRoot, fileName);

                                    try {
                                        FileOutputStream fos = new FileOutputStream(image);
                                        // Re-encodes at quality 100, so the local copy is a new
                                        // JPEG rather than the downloaded bytes.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        fos.flush();
                                        fos.close();
                                        // Asks the media scanner to index the new file so it
                                        // appears in galleries.
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));

                                    } catch (IOException e) {
                                        // Rethrown so the outer catch stops the crop and reports
                                        // the failure.
                                        e.printStackTrace();
                                        // Without the copy there is nothing to crop.
                                        throw e;
                                    }

                                    //---CROP LOCAL COPY

                                    final Uri currentUri = Uri.fromFile(image);
                                    // Uses the same "_cropped" naming as local pictures, so the
                                    // adapter's replace can map the crop back to this copy by
                                    // stripping the suffix.
                                    String newUriString = new StringBuilder(currentUri.getPath()).
                                            insert(currentUri.getPath().length() - 4, "_cropped").
                                            toString();
                                    Uri newUri = Uri.parse("file://" + newUriString);


                                    //point the matching uploaded entries at the local copy, on the UI thread that changes the list
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the UI thread, where binding reads the list.
                                            // Every uploaded entry with the same remote path gets
                                            // the local uri, which later lets bindData show its
                                            // cropped file and lets replace match it. No
                                            // notification is sent, so rows change only on their
                                            // next bind.
                                            for (int i=0; i <adapter.getItemCount(); i++ ){
                                                if (adapter.getList().get(i).isUploaded() && adapter.getList().get(i).getPath().equals(picture.getPath()) ){
                                                    adapter.getList().get(i).setUri(currentUri);
                                                }
                                            }
                                        }
                                    });

                                    // Passes the local copy's path to the activity before the
                                    // cropper starts.
                                    activity.setToBeRemovedPictureAfterCrop(currentUri.getPath());

                                    // Unlike the local branch, auto-zoom is left at the library
                                    // default here.
                                    CropImage.activity(currentUri)
                                            .setGuidelines(CropImageView.Guidelines.OFF)
                                            .setFixAspectRatio(true)
                                            .setAllowRotation(true)
                                            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_grey))
                                            .setActivityMenuIconColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                                            .setOutputUri(newUri)
                                            .start(activity);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An IOException from download, decode or save ends in one
                                    // toast on the UI thread and no crop.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImprovedToaster.createToast(activity, context, R.string.error_problem_internet, true);
                                        }
                                    });
                                }
                            }
                        });

                        thread.start();
                    }
                });
            } else {
                //load the cropped local copy if there is one, otherwise the uploaded picture
                if (picture.getUri() == null) {

                    Picasso.with(context)
                            .load(picture.getPath())
                            .fit()
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(binding.logo);
                } else {


                    // Otherwise the row shows the cropped file beside the local copy:
                    // .../Harvester/Harvester_x.jpg maps to .../Harvester/Harvester_x_cropped.jpg.
                    String newUriString = new StringBuilder(picture.getUri().getPath()).
                            insert(picture.getUri().getPath().length() - 4, "_cropped").
                            toString();
                    Uri newUri = Uri.parse("file://" + newUriString);

                    Picasso.with(context)
                            .load(newUri)
                            .fit()
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_camera_loading))
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .into(binding.logo);
                }

                binding.logo.setOnClickListener(null);
            }
        }

        // The logo label is shown only on the logofied entry.
        if (picture.isLogofied()) {
            binding.logoText.setVisibility(View.VISIBLE);
        } else {
            binding.logoText.setVisibility(View.GONE);
        }

        //delete listeners; a locked listing's pictures cannot be deleted
        binding.delete.setVisibility(adapter.isEditable() ? View.VISIBLE : View.GONE);
        // When the list is not editable the button is hidden and its listener cleared, so a
        // recycled row cannot delete anything.
        if (!adapter.isEditable()) {
            binding.delete.setOnClickListener(null);
        } else if (picture.isUploaded()) {
            //make call to delete it!
            if (picture.isLogofied()) {
                //make call to delete logo
                binding.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed at once, without waiting for the server. A logo is
                        // deleted by listing id, a photo by photo id.
                        deleteLogo(picture.getListingId());
                        adapter.remove(picture);
                    }
                });
            } else {
                //make call to delete photos
                binding.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePhoto(picture.getPhotoId());
                        adapter.remove(picture);
                    }
                });
            }
        } else {
            binding.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local pictures only leave the list, and no request is sent.
                    adapter.remove(picture);
                }
            });
        }
    }

    /**
     * Sends nothing when checkConnection returns false, though the caller removes the row either
     * way.
     */
    private void deletePhoto(String photoId) {

        if (activity.checkConnection()) {


            // The token is read from the activity's prefs under "TOKEN", and a missing token is
            // passed on as null.
            String authorizationToken = activity.prefs.getString("TOKEN", null);

            Call<GeneralResponse> call = activity.service.deletePhoto(activity.emptyXSignature, authorizationToken, photoId);
            // The call is registered in the activity's queue. It is removed on a successful
            // response or once the retries run out.
            activity.queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                // The count lives in the callback object, which is reused for every cloned call,
                // so it carries across retries.
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {

                        activity.queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    // Failures whose message is "Socket closed" or "Canceled" are neither retried
                    // nor reported. A null message counts as a failure to retry.
                    if (t.getMessage() == null ||
                            !(t.getMessage().equals("Socket closed") || (t.getMessage().equals("Canceled")))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        // The post-increment lets counts 0, 1 and 2 retry. That gives at most
                        // three retries after the first call, four requests in all, and the fourth
                        // failure shows the toast.
                        if (retryCount++ < 3) {
                            //retry the call
                            Call<GeneralResponse> clonedCall = call.clone();
                            activity.queue.removeCallFromQueue(call);
                            activity.queue.addCallToQueue(clonedCall);

                            clonedCall.enqueue(this);
                        } else {
                            // too many tries
                            ImprovedToaster.createToast(activity, context, R.string.error_problem_internet, true);
                            activity.queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same flow and retry rules as deletePhoto, but the request is keyed by listing
     * id.
     */
    private void deleteLogo(int listingId) {
        if (activity.checkConnection()) {

            String authorizationToken = activity.prefs.getString("TOKEN", null);

            // listingId + "" turns the int into its decimal string for the request.
            Call<GeneralResponse> call = activity.service.deleteLogo(activity.emptyXSignature, authorizationToken, listingId + "");
            activity.queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        activity.queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null ||
                            !(t.getMessage().equals("Socket closed") || (t.getMessage().equals("Canceled")))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            //retry the call
                            Call<GeneralResponse> clonedCall = call.clone();
                            activity.queue.removeCallFromQueue(call);
                            activity.queue.addCallToQueue(clonedCall);

                            clonedCall.enqueue(this);
                        } else {
                            // too many tries
                            ImprovedToaster.createToast(activity, context, R.string.error_problem_internet, true);
                            activity.queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }
}
