/*
 * Renders one pending picture row and runs its two-step upload when the row is tapped. bindData
 * fills the thumbnail, labels and logo tag, and wires a delete button and a row tap; the tap shows
 * a progress overlay, fetches the API services, queue, database and preferences, then calls
 * addPictureAmazon to upload the file as multipart data. That step's success response supplies the
 * data chunk, folder and file name which addPicturesServer posts as signed JSON, and only its
 * success removes the row and the pending database record. Each request sits in the shared
 * RequestQueue while in flight.
 */
package com.solvilin.harvester.controller.drawer.pending_photos.recycler.viewholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.drawer.pending_photos.PendingPhotosActivity;
import com.solvilin.harvester.controller.drawer.pending_photos.recycler.PendingPictureRecyclerViewAdapter;
import com.solvilin.harvester.databinding.ViewholderPendingPictureResultBinding;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.service.HarvesterAPI;
import com.solvilin.harvester.service.HarvesterAPIFactory;
import com.solvilin.harvester.service.RequestQueue;
import com.solvilin.harvester.widgets.util.DrawableUtils;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Viewholder for cards in the Recycler View of Pending Photos Activity
 */
public class PendingPictureResultViewHolder extends RecyclerView.ViewHolder {

  private ViewholderPendingPictureResultBinding binding;
  private PendingPictureRecyclerViewAdapter adapter;
  private Context context;
  /**
   * These five fields stay null until the row is tapped; the tap handler assigns them before
   * either upload method runs, and both methods rely on them.
   */
  private SharedPreferences prefs;
  private HarvesterAPI service;
  private HarvesterAPI serviceAmazon;
  private PendingPictureDatabase db;
  private RequestQueue queue;

  public PendingPictureResultViewHolder(
      ViewholderPendingPictureResultBinding binding,
      PendingPictureRecyclerViewAdapter adapter, Context context) {
    super(binding.getRoot());
    this.binding = binding;
    this.adapter = adapter;
    this.context = context;
  }

  /**
   * Listeners are replaced on every bind, so a recycled holder acts on the result it currently
   * shows.
   */
  public void bindData(final PictureResult result) {
    // The placeholder is the first two characters of the market name on the grey background; a
    // market name shorter than two characters makes substring throw.
    Bitmap bitmap = DrawableUtils.textAsBitmap(result.getMarketName().substring(0, 2),
        R.drawable.grey, context);

    Drawable placeholderDrawable = DrawableUtils.convertBitmapToDrawable(context, bitmap);

    // The file at getPath is loaded only when a file name is set; NO_CACHE makes each bind read
    // the file rather than Picasso's memory cache.
    if (!TextUtils.isEmpty(result.getFileName())) {
      Picasso.with(binding.logo.getContext()).load(new File(result.getPath()))
          .fit().centerCrop().placeholder(placeholderDrawable)
          .memoryPolicy(MemoryPolicy.NO_CACHE).into(binding.logo);
    } else {
      binding.logo.setImageDrawable(placeholderDrawable);
    }

    binding.marketName.setText(result.getMarketName());
    binding.fileName.setText(result.getFileName());

    // Deleting removes the database record and then the row by value, with no network call.
    binding.delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PendingPictureDatabase pictureDatabase =
            PendingPictureDatabase.getInstance(context);
        pictureDatabase.deletePendingPicture(result);
        adapter.remove(result);
      }
    });

    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The overlay stays visible until the upload ends: a successful server response in
        // addPicturesServer, or a failure at either step, hides it again.
        PendingPhotosActivity.animateView(
            ((PendingPhotosActivity) context).getMainBinding().progressOverlay
                .background, View.VISIBLE, 0.4f, 500);
        PendingPhotosActivity
            .animateView(((PendingPhotosActivity) context).getMainBinding().progressOverlay
                .getRoot(), View.VISIBLE, 1.0f, 500);

        // Both services come from the activity's type; serviceAmazon carries the file upload and
        // service the JSON request that follows it.
        service = HarvesterAPIFactory.getInstanceFactory(((PendingPhotosActivity) context).type);
        serviceAmazon =
            HarvesterAPIFactory.getInstanceFactoryAmazon(((PendingPhotosActivity) context).type);
        queue = RequestQueue.getInstance();
        db = PendingPictureDatabase.getInstance(context);
        prefs = ((MasterActivity) context).prefs;
        try {
          if (result.isLogofied()) {
            addPictureAmazon(result, "Logo");
          } else {
            addPictureAmazon(result, "Picture");
          }
        } catch (Exception e) {
          Log.d("FCK", e.getMessage());
        }
      }
    });

    if (!result.isLogofied()) {
      binding.logoText.setVisibility(View.GONE);
    } else {
      binding.logoText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides the progress overlay that a row tap shows.
   */
  private void hideProgressOverlay() {
    PendingPhotosActivity.animateView(
        ((PendingPhotosActivity) context).getMainBinding().progressOverlay
            .background, View.GONE, 0.0f, 500);
    PendingPhotosActivity.animateView(((PendingPhotosActivity) context).getMainBinding()
        .progressOverlay.getRoot(), View.GONE, 0.0f, 500);
  }

  /**
   * When checkConnection fails only the overlay is hidden. Otherwise the request is signed with
   * GeneratorSHA1.hmacSha1 of the file's last path segment under the imaging key, added to the
   * queue and sent asynchronously to the "logos" or "photos" folder.
   */
  private void addPictureAmazon(final PictureResult result, final String type) throws Exception {
    if (((PendingPhotosActivity) context).checkConnection()) {
      File file = new File(result.getPath());
      Uri imageUri = Uri.fromFile(file);
      RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
      MultipartBody.Part multiPartBody =
          MultipartBody.Part.createFormData("image", file.getName(), requestFile);
      String xSignature = GeneratorSHA1.hmacSha1(imageUri.getLastPathSegment(),
          ((PendingPhotosActivity) context).apiXSignatureImagingKey);
      final Call<PhotoResponse> call;
      if (type.equals("Logo")) {
        call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "logos");
      } else {
        call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "photos");
      }
      queue.addCallToQueue(call);
      call.enqueue(new Callback<PhotoResponse>() {
        // Each callback object keeps its own counter, and retries re-enqueue this same object, so
        // the count carries across clones.
        int retryCount = 0;

        @Override
        public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
          // The body's data chunk, folder name and file name feed the server step; the call leaves
          // the queue once addPicturesServer returns.
          if (response.isSuccessful()) {
            try {
              if (result.isLogofied()) {
                addPicturesServer(response.body().getDataChunk(),
                    response.body().getFolderName(), response.body().getFileName(), "Logo",
                    result.getListingId(), result.getDatabaseId());
              } else {
                addPicturesServer(response.body().getDataChunk(),
                    response.body().getFolderName(), response.body().getFileName(), "Picture",
                    result.getListingId(), result.getDatabaseId());
              }
              queue.removeCallFromQueue(call);
            } catch (Exception e) {
              Log.d("FCK", e.getMessage());
            }
          } else {
            // A "Bad Gateway" status message gets its own toast; any other unsuccessful status
            // gets the general internet error.
            ImprovedToaster.createToast(((PendingPhotosActivity) context), context,
                response.message().equals("Bad Gateway") ? R.string.error_bad_gateway
                    : R.string.error_problem_internet, true);
            hideProgressOverlay();
            queue.removeCallFromQueue(call);
          }
        }

        @Override
        public void onFailure(Call<PhotoResponse> call, Throwable t) {
          Log.d("CALLBACK", "" + t.getMessage());
          // && binds tighter than ||, so this reads: a null message, or one that is neither
          // "Socket closed" nor "Canceled". Those two messages end the callback with no retry,
          // toast or queue change.
          if (t.getMessage() == null || !t.getMessage().equals("Socket closed") &&
              !t.getMessage().equals("Canceled")) {
            Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
            // The post-increment compares the old value, so counts 0, 1 and 2 retry and the fourth
            // failure in a row shows the toast: three retries after the first attempt.
            if (retryCount++ < 3) {
              //retry the call
              Call<PhotoResponse> newCall = call.clone();
              queue.removeCallFromQueue(call);
              queue.addCallToQueue(newCall);
              newCall.enqueue(this);
            } else {
              ImprovedToaster.createToast(((PendingPhotosActivity) context), context,
                  R.string.error_problem_internet, true);
              hideProgressOverlay();
              queue.removeCallFromQueue(call);
            }
          }
        }
      });
    } else {
      hideProgressOverlay();
    }
  }

  /**
   * Builds a JSON body of an attributes object, prefix and type, signs the exact body string with
   * apiXSignature and posts it with the stored TOKEN preference; listingId is sent as a string.
   * Logos go to "logos" with logo fields, pictures to "photos" with image fields and
   * photoable_type "Listing".
   */
  private void addPicturesServer(String dataChunk, String prefix, String fileName, String type,
      int listingId, final int pendingId) throws Exception {
    if (((PendingPhotosActivity) context).checkConnection()) {
      final JsonObject listingTag = new JsonObject();
      JsonObject attributesTag = new JsonObject();
      // Null when no token was saved; it is passed to uploadPicturesServer unchanged.
      String token = prefs.getString("TOKEN", null);
      final Call<GeneralResponse> call;
      if (type.equals("Logo")) {
        attributesTag.addProperty("listing_id", "" + listingId);
        attributesTag.addProperty("logo", prefix + "/" + fileName);
        attributesTag.addProperty("logo_data", dataChunk);
        listingTag.add("attributes", attributesTag);
        listingTag.addProperty("prefix", prefix);
        listingTag.addProperty("type", "logo");
        RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), listingTag.toString());
        // The signature covers the same toString output that forms the request body, so both are
        // taken after every property has been added.
        String xSignature = GeneratorSHA1.hmacSha1(listingTag.toString(),
            ((PendingPhotosActivity) context).apiXSignature);
        call = service.uploadPicturesServer(xSignature, token, requestBody, "logos");
      } else {
        attributesTag.addProperty("image", prefix + "/" + fileName);
        attributesTag.addProperty("image_data", dataChunk);
        attributesTag.addProperty("image_processing", true);
        attributesTag.addProperty("photoable_id", "" + listingId);
        attributesTag.addProperty("photoable_type", "Listing");
        listingTag.add("attributes", attributesTag);
        listingTag.addProperty("prefix", prefix);
        listingTag.addProperty("type", "photo");
        RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"), listingTag.toString());
        String xSignature = GeneratorSHA1.hmacSha1(listingTag.toString(),
            ((PendingPhotosActivity) context).apiXSignature);
        call = service.uploadPicturesServer(xSignature, token, requestBody, "photos");
      }
      queue.addCallToQueue(call);
      call.enqueue(new Callback<GeneralResponse>() {
        int retryCount = 0;

        @Override
        public void onResponse(Call<GeneralResponse> call,
            Response<GeneralResponse> response) {
          if (response.isSuccessful()) {
            // The position is read when the response arrives, not at the tap; if the holder is
            // detached it is -1 (NO_POSITION) and remove(int) leaves the list unchanged, while the
            // record named by pendingId is still deleted.
            adapter.remove(getAdapterPosition());
            db.deletePendingPicture(pendingId);
            PendingPhotosActivity.animateView(
                ((PendingPhotosActivity) context).getMainBinding().progressOverlay
                    .background, View.GONE, 0.0f, 500);
            PendingPhotosActivity.animateView(((PendingPhotosActivity) context).getMainBinding()
                .progressOverlay.getRoot(), View.GONE, 0.0f, 500);
            ImprovedToaster.createToast(((PendingPhotosActivity) context), context,
                R.string.add_pictures, false);
            queue.removeCallFromQueue(call);
          } else {
            ImprovedToaster.createToast(((PendingPhotosActivity) context), context,
                R.string.error_problem_internet, true);
            hideProgressOverlay();
            queue.removeCallFromQueue(call);
          }
        }

        @Override
        public void onFailure(Call<GeneralResponse> call, Throwable t) {
          Log.d("CALLBACK", "" + t.getMessage());
          if (t.getMessage() == null || !t.getMessage().equals("Socket closed") &&
              !t.getMessage().equals("Canceled")) {
            Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
            // Same rule as the upload step: three retries, then an error toast and the overlay is
            // hidden.
            if (retryCount++ < 3) {
              //retry the call
              Call<GeneralResponse> newCall = call.clone();
              queue.removeCallFromQueue(call);
              queue.addCallToQueue(newCall);
              newCall.enqueue(this);
            } else {
              ImprovedToaster.createToast(((PendingPhotosActivity) context), context,
                  R.string.error_problem_internet, true);
              hideProgressOverlay();
              queue.removeCallFromQueue(call);
            }
          }
        }
      });
    } else {
      hideProgressOverlay();
    }
  }
}
