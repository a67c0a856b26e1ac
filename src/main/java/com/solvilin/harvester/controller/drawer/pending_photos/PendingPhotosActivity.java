/*
 * Shows the pictures waiting in the local pending-picture database and uploads them as a batch
 * when the floating button is tapped. Each picture goes through two chained calls:
 * addPictureAmazon sends the file as multipart, and its success hands the returned data chunk,
 * folder name and file name to addPicturesServer, which posts JSON to the app server. On that
 * second success the database row and the list item are removed. All uploads start at once and
 * share the processing flag, the call queue from MasterActivity and the textCounter/total progress
 * pair.
 */
package com.solvilin.harvester.controller.drawer.pending_photos;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.drawer.pending_photos.recycler.PendingPictureRecyclerViewAdapter;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.databinding.DrawerPendingPhotosBinding;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.widgets.util.CallChecker;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingPhotosActivity extends MasterActivity {
    /**
     * total is the list size when the batch starts. textCounter is the 1-based number shown in the
     * overlay and rises only after a server step succeeds, so with total 3 it goes 1, 2, 3, and
     * the success seen at 3 ends the batch.
     */
    private int callCounterServer, callCounterAmazon, total, textCounter = 1;
    private int listingId;
    /**
     * "Read" or "Edit", set by initListingId. It decides which pictures are loaded, what back and
     * batch completion do, and must be set before initRecyclerView reads it.
     */
    private String callingActivity;
    private PendingPictureDatabase db;
    private DrawerPendingPhotosBinding mainBinding;
    private List<String> dataChunks;
    private PendingPictureRecyclerViewAdapter recyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.drawer_pending_photos);
        db = PendingPictureDatabase.getInstance(getApplicationContext());
        dataChunks = new ArrayList<>();
        // Must run before initRecyclerView, which calls equals on callingActivity and would fail
        // on null.
        initListingId();
        initRecyclerView();
        initFloatingActionButton();
    }

    private void initListingId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any extras at all mean Edit mode. If they hold no "ID", listingId is -1 and that
            // value is used to query the database.
            listingId = extras.getInt("ID", -1);
            callingActivity = "Edit";
        } else {
            callingActivity = "Read";
        }
    }

    //Handle back button pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; repeats and other keys fall
        // through to the default handling.
        if ((Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            // In Read mode ListingActivity is opened before finishing. In Edit mode the activity
            // only finishes.
            if (callingActivity.equals("Read")) {
                Intent intent = new Intent(this, ListingActivity.class);
                intent.putExtra("NOTHING", "SOMETHING");
                startActivity(intent);
            }

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // processing blocks a second tap while a batch is running. It is cleared when a
                // call fails: offline, an error status, or no answer after its retries.
                if (!processing) {
                    processing = true;
                    if (recyclerAdapter.getList().size() > 0) {
                        try {
                            animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
                            animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1, 500);

                            // Fixed once per batch. Items removed during the batch shrink the list
                            // but not total.
                            total = recyclerAdapter.getList().size();
                            textCounter = 1;
                            // Every picture's upload starts in this loop without waiting for the
                            // others. isLogofied picks the "Logo" path (logos folder, logo JSON)
                            // or the "Picture" path (photos folder, photo JSON).
                            for (int i = 0; i < recyclerAdapter.getList().size(); i++) {
                                if (recyclerAdapter.getList().get(i).isLogofied()) {
                                    addPictureAmazon(recyclerAdapter.getList().get(i).getPath(), "Logo");
                                } else {
                                    addPictureAmazon(recyclerAdapter.getList().get(i).getPath(), "Picture");
                                }
                            }
                        } catch (Exception e) {
                            Log.d("FCK", e.getMessage());
                        }
                    } else {
                        Intent intent = new Intent(PendingPhotosActivity.this, ListingActivity.class);
                        intent.putExtra("NOTHING", "SOMETHING");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        List<PictureResult> list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerView.setLayoutManager(layoutManager);

        recyclerAdapter = new PendingPictureRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);

        // Read mode shows every pending picture; Edit mode only those of listingId.
        if (callingActivity.equals("Read")) {
            list = db.getPendingPictures();
        } else {
            list = db.getPendingPicturesForListing(listingId);
        }
        recyclerAdapter.addAll(list);
    }

    /**
     * A failed step ends the batch here: the overlay goes, so that the user can tap upload again.
     */
    private void readyToUploadAgain() {
        animateView(mainBinding.progressOverlay.background, View.GONE, 0.0f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0.0f, 500);
        processing = false;
    }

    private void addPictureAmazon(final String path, final String type) throws Exception {
        // When checkConnection is false, no call is made and the batch ends at once, so later
        // pictures in the same loop also fail fast.
        if (checkConnection()) {
            File imageFile = new File(path);
            final Uri uri = Uri.fromFile(imageFile);
            // The file is sent as the multipart part "image" under its own file name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
            // The signature is an HMAC-SHA1 of the URI's last path segment, keyed with the imaging
            // key. For a path ending in /cam/a.jpg that segment is "a.jpg".
            String signature = GeneratorSHA1.hmacSha1(uri.getLastPathSegment(), apiXSignatureImagingKey);

            Call<PhotoResponse> call;

            if (type.equals("Logo")) {
                call = serviceAmazon.uploadPicturesAmazon(signature, body, "logos");
            } else {
                call = serviceAmazon.uploadPicturesAmazon(signature, body, "photos");
            }

            // All uploads start in the same loop, so each sets the same "textCounter of total"
            // text, for example "1 of 3 uploading...".
            mainBinding.progressOverlay.progressText.setText(textCounter + " of " + total + " uploading...");

            // Every call is registered in the queue before it runs and removed when it ends, on
            // success, error or final failure.
            queue.addCallToQueue(call);
            call.enqueue(new Callback<PhotoResponse>() {
                // This counter lives in the callback object. Retries re-enqueue this same object,
                // so the count carries across the cloned calls.
                int retryCount = 0;

                @Override
                public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Finds the list item with this path so its listing id and database id
                            // go to the server step. If no path matches, index stays 0 and the
                            // first item's ids are used.
                            int index = 0;
                            for (int i = 0; i < recyclerAdapter.getSize(); i++) {
                                if (recyclerAdapter.getList().get(i).getPath().equals(path)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (type.equals("Logo")) {
                                addPicturesServer(response.body().getDataChunk(),
                                        response.body().getFolderName(),
                                        response.body().getFileName(),
                                        "Logo",
                                        recyclerAdapter.getList().get(index).getListingId(),
                                        recyclerAdapter.getList().get(index).getDatabaseId());
                            } else {
                                addPicturesServer(response.body().getDataChunk(),
                                        response.body().getFolderName(),
                                        response.body().getFileName(),
                                        "Picture",
                                        recyclerAdapter.getList().get(index).getListingId(),
                                        recyclerAdapter.getList().get(index).getDatabaseId());
                            }
                            queue.removeCallFromQueue(call);
                        } catch (Exception e) {
                            Log.d("FCK", e.getMessage());
                        }
                    } else {
                        // A "Bad Gateway" status message gets its own error text; any other error
                        // status gets the general internet error.
                        ImprovedToaster.createToast(PendingPhotosActivity.this, context, response.message().equals("Bad Gateway") ? R.string.error_bad_gateway : R.string.error_problem_internet, true);
                        readyToUploadAgain();
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<PhotoResponse> call, Throwable throwable) {
                    Log.d("CALLBACK", "" + throwable.getMessage());
                    // A "Socket closed" or "Canceled" failure ends here with no retry, no toast
                    // and no change to processing or the queue.
                    if (throwable.getMessage() != null && (throwable.getMessage().equals("Socket closed") || throwable.getMessage().equals("Canceled"))) {
                        return;
                    }
                    Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                    // The post-increment compares the old value, so retries happen at counts 0, 1
                    // and 2. That gives three retries and four attempts in all before the error
                    // path.
                    if (retryCount++ < 3) {
                        // A Retrofit call can run only once, so a clone is enqueued and takes the
                        // old call's place in the queue.
                        Call<PhotoResponse> newCall = call.clone();
                        queue.removeCallFromQueue(call);
                        queue.addCallToQueue(newCall);
                        newCall.enqueue(this);
                    } else {
                        ImprovedToaster.createToast(PendingPhotosActivity.this, context, R.string.error_problem_internet, true);
                        readyToUploadAgain();
                        queue.removeCallFromQueue(call);
                    }
                }
            });
        } else {
            readyToUploadAgain();
        }
    }

    private void addPicturesServer(final String dataChunk, String folderName, String fileName, final
    String type, final int listingId, final int id) throws Exception {
        if (checkConnection()) {
            JsonObject object = new JsonObject();
            JsonObject attributes = new JsonObject();
            // The stored token is sent as is and is null if none was saved.
            String token = prefs.getString("TOKEN", null);

            Call<GeneralResponse> call;

            if (type.equals("Logo")) {
                // The logo body is
                // {"attributes":{"listing_id","logo":"folder/file","logo_data"},"prefix","type":"logo"},
                // with the listing id sent as a string.
                attributes.addProperty("listing_id", "" + listingId);
                attributes.addProperty("logo", folderName + "/" + fileName);
                attributes.addProperty("logo_data", dataChunk);
                object.add("attributes", attributes);
                object.addProperty("prefix", folderName);
                object.addProperty("type", "logo");
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                // The signature is computed over the same toString output that forms the body, so
                // body and signature describe identical bytes.
                String signature = GeneratorSHA1.hmacSha1(object.toString(), apiXSignature);

                call = service.uploadPicturesServer(signature, token, body, "logos");
            } else {
                // The photo body links the image to the listing through photoable_id and
                // photoable_type "Listing", and sets image_processing to true.
                attributes.addProperty("image", folderName + "/" + fileName);
                attributes.addProperty("image_data", dataChunk);
                attributes.addProperty("image_processing", true);
                attributes.addProperty("photoable_id", "" + listingId);
                attributes.addProperty("photoable_type", "Listing");
                object.add("attributes", attributes);
                object.addProperty("prefix", folderName);
                object.addProperty("type", "photo");
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                String signature = GeneratorSHA1.hmacSha1(object.toString(), apiXSignature);

                call = service.uploadPicturesServer(signature, token, body, "photos");
            }

            queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        // The row is deleted by the database id taken from the list item in the
                        // first step. The list item with that id is removed next.
                        db.deletePendingPicture(id);
                        // The uploaded picture leaves the list too, so a later tap does not send
                        // it again.
                        for (int i = 0; i < recyclerAdapter.getSize(); i++) {
                            if (recyclerAdapter.getList().get(i).getDatabaseId() == id) {
                                recyclerAdapter.remove(i);
                                break;
                            }
                        }
                        queue.removeCallFromQueue(call);
                        // Each success before the last advances the shown count. The success that
                        // finds textCounter equal to total hands the queue to CallChecker.
                        if (textCounter != total) {
                            textCounter++;
                            mainBinding.progressOverlay.progressText.setText(textCounter + " of " + total + " uploading...");
                        } else {
                            if (callingActivity.equals("Read")) {
                                // The two branches differ only in the sixth argument, true in Read
                                // mode and false in Edit mode.
                                CallChecker checker = new CallChecker(queue, PendingPhotosActivity.this, context, R.string.add_pictures, false, true, "nothing");
                                checker.execute();
                            } else {
                                CallChecker checker = new CallChecker(queue, PendingPhotosActivity.this, context, R.string.add_pictures, false, false, "nothing");
                                checker.execute();
                            }
                        }
                    } else {
                        // Unlike the first step, every error status here gets the same general
                        // message.
                        ImprovedToaster.createToast(PendingPhotosActivity.this, context, R.string.error_problem_internet, true);
                        readyToUploadAgain();
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable throwable) {
                    Log.d("CALLBACK", "" + throwable.getMessage());
                    if (throwable.getMessage() != null && (throwable.getMessage().equals("Socket closed") || throwable.getMessage().equals("Canceled"))) {
                        return;
                    }
                    Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                    // Same retry rule as the first step: three retries after the first failure,
                    // sharing this callback's counter.
                    if (retryCount++ < 3) {
                        Call<GeneralResponse> newCall = call.clone();
                        queue.removeCallFromQueue(call);
                        queue.addCallToQueue(newCall);
                        newCall.enqueue(this);
                    } else {
                        ImprovedToaster.createToast(PendingPhotosActivity.this, context, R.string.error_problem_internet, true);
                        readyToUploadAgain();
                        queue.removeCallFromQueue(call);
                    }
                }
            });
        } else {
            readyToUploadAgain();
        }
    }

    /**
     * Gives other code the binding through which the overlay, progress text, list and button here
     * are reached.
     */
    public DrawerPendingPhotosBinding getMainBinding() {
        return mainBinding;
    }

    /**
     * Replacing the binding redirects all later view calls in this activity, including those made
     * by callbacks still running.
     */
    public void setMainBinding(DrawerPendingPhotosBinding mainBinding) {
        this.mainBinding = mainBinding;
    }
}
