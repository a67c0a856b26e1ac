/*
 * Edits the pictures of one listing held in the shared EditListingAttributes instance. onCreate
 * fills a two-column grid adapter with the listing's logo first and then its photos. The camera,
 * album and crop results in onActivityResult add local pictures to the grid or pass them to
 * checker tasks. Saving goes through setResults, which either stores the new pictures in the
 * pending picture database or uploads each one through addPictureAmazon, whose success chains into
 * addPicturesServer. The fields total and textCounter are shared by those callbacks to show
 * progress and to decide when the last registration finishes the screen.
 */
package com.solvilin.harvester.controller.listing_edit.camera;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.define.Define;
import com.theartofdev.edmodo.cropper.CropImage;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.CameraMasterActivity;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.camera.recycler.PictureEditRecyclerViewAdapter;
import com.solvilin.harvester.databinding.EditListingCameraActivityBinding;
import com.solvilin.harvester.db.camera.PendingPictureDatabase;
import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.camera.PictureResult;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.model.listing.ListingsResponse;
import com.solvilin.harvester.widgets.util.CameraChecker;
import com.solvilin.harvester.widgets.util.CustomAlert;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;
import com.solvilin.harvester.widgets.util.PhotoChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context, prefs, services, processing flag, queue helpers, animateView, checkConnection and
 * createFileName used here come from the superclasses, since none of them is declared in this
 * class.
 */
public class CameraEditActivity extends CameraMasterActivity {

    static {
        // Runs once when the class loads, before any layout of this activity inflates, so
        // AppCompat can load vector drawables that are set by resource id, as the menu icons are.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private PictureEditRecyclerViewAdapter recyclerViewAdapter;
    private EditListingCameraActivityBinding mainBinding;
    private EditListingAttributes attributes;
    /**
     * Local file paths of new, non-logo pictures that are waiting to be uploaded or stored as
     * pending. setResults clears and refills it on every save, so a retried save never sends a
     * path twice.
     */
    private ArrayList<String> toBeUploadedPhotosList;
    private ArrayList<String> toBeRemovedPhotoList;

    /**
     * The 1-based number of the upload shown as "n of total". It moves forward only when a server
     * registration succeeds, and the screen finishes when it already equals total.
     */
    private int textCounter = 1;
    /**
     * The number of uploads that setResults plans. For example, a changed logo plus two new photos
     * gives a total of 3.
     */
    private int total;
    /**
     * The path of the cropped logo file to upload, derived in setResults. It stays null when the
     * logo is unchanged.
     */
    private String logoUrl;
    /**
     * The logo URL as first loaded, or "" when the listing had none. It is compared with a logo's
     * uri path to tell whether the logo was replaced.
     */
    private String originalLogoUrl;
    /**
     * A path set from outside through its setter. It is deleted from its folder after every crop
     * result, whether the crop succeeded or not.
     */
    private String toBeRemovedPictureAfterCrop;

    /**
     * The output uri of the camera shot in progress. It is saved as "picUri" so that the right
     * file is checked when the camera returns to a recreated activity.
     */
    private Uri uri;

    /**
     * Set through setReLoad and consumed once by onResume to fetch the listing again.
     */
    private boolean reLoad;
    /**
     * Set once a picture is taken, picked or cropped. The save button reads it to decide between
     * asking what to do and finishing at once, and it survives recreation.
     */
    private boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_camera_activity);
        attributes = EditListingAttributes.getInstanceAttributes();
        toBeUploadedPhotosList = new ArrayList<>();
        toBeRemovedPhotoList = new ArrayList<>();

        // An empty string replaces a missing logo so that the equals call in setResults always has
        // a receiver.
        if (attributes.getLogoUrl() == null) {
            originalLogoUrl = "";
        } else {
            originalLogoUrl = attributes.getLogoUrl();
        }

        initFloatingButton();
        // The adapter has to exist before createSelectedPictures and the restore loop below add
        // items to it.
        initRecyclerView();

        // On recreation, the saved grid is written over the attributes singleton before the grid
        // is rebuilt, so the screen comes back as edited rather than as the listing was first
        // loaded.
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("picUri");
            attributes.setUrlExtraLargePictureList(savedInstanceState.getStringArrayList("picturesUrlExisting"));
            attributes.setPictureIdList(savedInstanceState.getStringArrayList("picturesUrlExistingIds"));
            attributes.setLogoUrl(savedInstanceState.getString("pictureUrlExistingLogo"));
            attributes.setLogoID(savedInstanceState.getString("pictureUrlExistingLogoId"));
            attributes.setEditable(savedInstanceState.getBoolean("editable"));
        }
        // Clears the adapter and adds the logo first, then each photo paired with its id by index.
        createSelectedPictures(attributes.getUrlExtraLargePictureList(), attributes.getPictureIdList(), attributes.getLogoUrl(), attributes.getLogoID());
        if (savedInstanceState != null) {
            // The pictures added since loading follow the listing's own, one of them the logo
            // if it was cropped.
            for (String added : savedInstanceState.getStringArrayList("picturesAdded")) {
                // Each saved uri string becomes a new, not yet uploaded picture. Only the string
                // equal to the saved logo is flagged as the logo. For example, the added list
                // ["a", "b"] with pictureAddedLogo "b" gives a plain picture for "a" and a logo
                // for "b".
                recyclerViewAdapter.add(new PictureResult(Uri.parse(added), added.equals(savedInstanceState.getString("pictureAddedLogo"))));
            }
            isChanged = savedInstanceState.getBoolean("changed");
        }
        // Shows an alert when the pending picture database still holds pictures for this listing.
        checkIfStillPendingPicturesLeft();

        // A read-only listing hides the whole menu and the save button, so no picture can be added
        // or saved.
        if (!attributes.isEditable()) {
            mainBinding.smallLayout.setVisibility(View.GONE);
            mainBinding.floatingActionButton.setVisibility(View.GONE);
            mainBinding.menu.setVisibility(View.GONE);
            mainBinding.menu.close(true);
            hideStuff();
        } else {
            initImageFloatingActionButtons();
        }
        // The progress overlay starts hidden and appears only while a save or reload runs.
        mainBinding.progressOverlay.background.setVisibility(View.GONE);
        mainBinding.progressOverlay.getRoot().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter so that the RecyclerView no longer holds it once the activity is
        // destroyed.
        mainBinding.recyclerViewPictures.setAdapter(null);
    }

    private void initRecyclerView() {
        mainBinding.recyclerViewPictures.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mainBinding.recyclerViewPictures.setLayoutManager(layoutManager);

        // The boolean given to the adapter carries the same editable flag that controls the menu.
        if (attributes.isEditable()) {
            recyclerViewAdapter = new PictureEditRecyclerViewAdapter(context, true);
        } else {
            recyclerViewAdapter = new PictureEditRecyclerViewAdapter(context, false);
        }
        mainBinding.recyclerViewPictures.setAdapter(recyclerViewAdapter);
    }

    private void initImageFloatingActionButtons() {
        mainBinding.menuItemPicture.setImageResource(R.drawable.ic_camera2);
        mainBinding.menuItemAlbum.setImageResource(R.drawable.ic_album);

        // The menu starts open. Its clickable flag then serves as the mark of "open and usable":
        // hideStuff clears it, and the listeners below set it again.
        mainBinding.menu.open(true);
        mainBinding.menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an open, clickable menu closes it. Any other click opens it and marks
                // it clickable.
                if (mainBinding.menu.isOpened() && mainBinding.menu.isClickable()) {
                    hideStuff();
                } else {
                    mainBinding.menu.open(true);
                    mainBinding.menu.setClickable(true);
                }
            }
        });

        mainBinding.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the menu body only closes an open, clickable menu. Otherwise it just
                // marks the menu clickable and does not open it.
                if (mainBinding.menu.isOpened() && mainBinding.menu.isClickable()) {
                    hideStuff();
                } else {
                    mainBinding.menu.setClickable(true);
                }
            }
        });

        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The save button always sets the result code. When nothing changed, it
                    // finishes at once. When something changed, the alert decides what happens
                    // next.
                    processing = true;
                    setResult(8709);
                    if (isChanged) {
                        CustomAlert.createAlertUploadNowOrLAter(CameraEditActivity.this, context, "pending");
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Writes the grid's pictures: the uploaded ones by URL, id and logo, the added ones
            // (and an uploaded one cropped as the logo) by uri, so restoration rebuilds the state
            // as edited rather than as first loaded.
            ArrayList<String> urls = new ArrayList<>(), ids = new ArrayList<>(), added = new ArrayList<>();
            String logo = null, logoId = null, addedLogo = null;
            for (PictureResult result : recyclerViewAdapter.getList()) {
                // A picture goes to the added list when it has a uri and either is not uploaded or
                // is the logo, which covers a cropped logo. An uploaded picture without a uri is
                // saved by URL, as the logo or as a photo.
                if (result.getUri() != null && (!result.isUploaded() || result.isLogofied())) {
                    added.add(result.getUri().toString());
                    // Keeps the uri of the logo-flagged added picture, so that onCreate can flag
                    // it again on restore.
                    addedLogo = result.isLogofied() ? result.getUri().toString() : addedLogo;
                } else if (result.isLogofied()) {
                    logo = result.getPath();
                    logoId = result.getPhotoId();
                } else {
                    urls.add(result.getPath());
                    ids.add(result.getPhotoId());
                }
            }
            outState.putParcelable("picUri", uri);
            outState.putStringArrayList("picturesUrlExisting", urls);
            outState.putStringArrayList("picturesUrlExistingIds", ids);
            outState.putString("pictureUrlExistingLogo", logo);
            outState.putString("pictureUrlExistingLogoId", logoId);
            outState.putBoolean("editable", attributes.isEditable());
            outState.putStringArrayList("picturesAdded", added);
            outState.putString("pictureAddedLogo", addedLogo);
            outState.putBoolean("changed", isChanged);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Repeats what onCreate read from the same keys, which keeps the attributes singleton in
        // line with the saved grid.
        uri = savedInstanceState.getParcelable("picUri");
        attributes.setUrlExtraLargePictureList(savedInstanceState.getStringArrayList("picturesUrlExisting"));
        attributes.setPictureIdList(savedInstanceState.getStringArrayList("picturesUrlExistingIds"));
        attributes.setLogoUrl(savedInstanceState.getString("pictureUrlExistingLogo"));
        attributes.setLogoID(savedInstanceState.getString("pictureUrlExistingLogoId"));
        attributes.setEditable(savedInstanceState.getBoolean("editable"));
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void hideStuff() {
        // Both the menu listeners and the back key read this closed and unclickable state.
        mainBinding.menu.close(true);
        mainBinding.menu.setClickable(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // after a camera shot, check the taken picture and directly start the camera again
        if (resultCode == Activity.RESULT_OK && requestCode == 1034) {
            // The checker receives the uri of the shot just taken. This has to happen before the
            // uri field is replaced below for the next shot.
            CameraChecker checker = new CameraChecker(this, uri, context);
            checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // A new capture starts right away, so the camera keeps reopening until it returns a
            // result other than OK.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extra.quickCapture", true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", createFileName());
            } else {
                uri = Uri.fromFile(createFileName());
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1034);
            isChanged = true;
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image replaces an entry in the grid as a new logo picture that is
                // not yet uploaded.
                recyclerViewAdapter.replace(new PictureResult(resultUri, true));

                // Asks the media scanner to index the cropped file so that galleries can see it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

                ImprovedToaster.createToast(this, context, R.string.add_pictures_cropped, false);
                isChanged = true;
            }
            // remove the picture marked for removal once cropping is done
            if (!TextUtils.isEmpty(toBeRemovedPictureAfterCrop)) {
                removePictureFromFolder(toBeRemovedPictureAfterCrop);
            }
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(Define.INTENT_PATH)) {
            ArrayList<String> path = data.getStringArrayListExtra(Define.INTENT_PATH);

            PhotoChecker checker = new PhotoChecker(this, path, context);
            checker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            isChanged = true;
        }
        // Every result, including a cancelled one, leaves the menu closed.
        hideStuff();
    }

    /**
     * Adds a picked picture as a new, non-logo, not yet uploaded item. The adapter itself is
     * changed only on the UI thread, so this method can be called from any thread.
     */
    public void addGalleryPictureToList(final Uri uri) {
        Thread currentThread = new Thread() {
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            PictureResult result = new PictureResult(uri, false);
                            recyclerViewAdapter.add(result);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        };
        currentThread.start();
    }

    private void initFloatingButton() {
        // Only an editable listing gets the album and camera listeners. Otherwise the menu stays
        // hidden.
        if (attributes.isEditable()) {
            initButtonsListeners();
        } else {
            mainBinding.menu.setVisibility(View.GONE);
            mainBinding.smallLayout.setVisibility(View.GONE);
        }
    }

    // collect the changed logo and the pictures not yet uploaded
    public void setResults(boolean uploadPicturesNow) {
        try {
            // The overlay covers the screen and the menu and save button fade out, so that no
            // second save can start while this one runs.
            processing = true;
            animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
            animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1.0f, 500);

            animateView(mainBinding.menu, View.INVISIBLE, 0f, 500);
            animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f, 500);

            // Walks the adapter's items and counts each upload in total. Pictures that are already
            // uploaded and an unchanged logo are skipped. A save after a failed one counts afresh.
            total = 0;
            textCounter = 1;
            logoUrl = null;
            toBeUploadedPhotosList.clear();
            for (int i = 0; i < recyclerViewAdapter.getItemCount(); i++) {
                PictureResult result = recyclerViewAdapter.getList().get(i);
                // A logo counts only when it has a local uri whose path differs from the original
                // logo URL, so an unchanged logo is never sent again.
                if (result.isLogofied() && result.getUri() != null && !originalLogoUrl.equals(result.getUri().getPath())) {
                    Uri uri = result.getUri();
                    StringBuilder builder = new StringBuilder(uri.getPath());
                    // Inserts "_cropped" four characters before the end of the path. For example,
                    // "/p/IMG_1.jpg" becomes "/p/IMG_1_cropped.jpg", which assumes a three-letter
                    // extension.
                    logoUrl = builder.insert(uri.getPath().length() - 4, "_cropped").toString();
                    total++;
                } else if (!result.isLogofied() && !result.isUploaded()) {
                    // Every picture that is not uploaded and is not the logo carries a local uri
                    // whose path is sent.
                    toBeUploadedPhotosList.add(result.getUri().getPath());
                    total++;
                }
            }

            // upload them immediately or just add them to the pending table
            if (uploadPicturesNow) {
                // With nothing to upload no call starts, so the screen finishes here.
                if (total == 0) {
                    finish();
                }
                if (!TextUtils.isEmpty(logoUrl)) {
                    // The logo upload is started first, then one upload for each photo. All of
                    // them are enqueued in this single pass without waiting for each other.
                    addPictureAmazon(logoUrl, "Logo");
                }
                for (int i = 0; i < toBeUploadedPhotosList.size(); i++) {
                    addPictureAmazon(toBeUploadedPhotosList.get(i), "Picture");
                }
            } else {
                // Each pending entry carries the market name and listing id, and the logo entry is
                // flagged true.
                PendingPictureDatabase database = PendingPictureDatabase.getInstance(context);
                List<PictureResult> list = new ArrayList<>();
                if (!TextUtils.isEmpty(logoUrl)) {
                    PictureResult logo = new PictureResult(logoUrl, true, attributes.getMarketName(), attributes.getListingId());
                    list.add(logo);
                }
                for (int i = 0; i < toBeUploadedPhotosList.size(); i++) {
                    PictureResult picture = new PictureResult(toBeUploadedPhotosList.get(i), false, attributes.getMarketName(), attributes.getListingId());
                    list.add(picture);
                }
                database.addPendingPictures(list);
                finish();
            }
        } catch (Exception e) {
            // An exception here is only logged.
            Log.d("FCK", e.getMessage());
        }
    }

    /**
     * A failed upload ends here: the overlay goes and the menu and save button come back, so that
     * the user can save again.
     */
    private void readyToSaveAgain() {
        animateView(mainBinding.progressOverlay.background, View.GONE, 0.0f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0.0f, 500);
        animateView(mainBinding.menu, View.VISIBLE, 1.0f, 500);
        animateView(mainBinding.floatingActionButton, View.VISIBLE, 1.0f, 500);
        // Clearing processing lets the save flow start again.
        processing = false;
    }

    //add pictures for a listing directly to amazon cloud
    private void addPictureAmazon(String localPath, final String type) throws Exception {
        // Without a connection nothing is sent: checkConnection shows the toast, and the overlay
        // goes so that the user can save again.
        if (checkConnection()) {

            // The file name, which is the last segment of the file uri, is signed with the imaging
            // key, and that signature goes with the upload.
            File file = new File(localPath);
            final Uri uri = Uri.fromFile(file);

            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file is sent as the multipart form field "image", under its own file name.
            MultipartBody.Part multiPartBody = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

            String xSignature = GeneratorSHA1.hmacSha1(uri.getLastPathSegment(), apiXSignatureImagingKey);

            Call<PhotoResponse> call;
            // The type chooses the "logos" or the "photos" target of the same upload endpoint.
            if (type.equals("Logo")) {
                call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "logos");
            } else {
                call = serviceAmazon.uploadPicturesAmazon(xSignature, multiPartBody, "photos");
            }

            // Because every upload is started in one pass, each call writes the same counter value
            // here. Only server successes move the counter forward.
            mainBinding.progressOverlay.progressText.setText(textCounter + " of " + total + " uploading...");
            // Every call in flight is tracked in the shared queue and removed when it ends. A
            // retry clone takes the place of the call it copies.
            MasterActivity.queue.addCallToQueue(call);
            final Call<PhotoResponse> currentCall = call;
            call.enqueue(new Callback<PhotoResponse>() {
                // Each retry enqueues the clone with this same callback object, so the count is
                // shared across retries. Failures at counts 0, 1 and 2 retry, and the fourth
                // failure gives up, which makes at most four attempts.
                int retryCount = 0;

                @Override
                public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                    // The response's data chunk, folder name and file name are passed on with the
                    // same type to register the picture with the listing's server.
                    if (response.isSuccessful()) {
                        try {
                            MasterActivity.queue.removeCallFromQueue(currentCall);
                            if (type.equals("Logo")) {
                                addPicturesServer(response.body().getDataChunk(), response.body().getFolderName(), response.body().getFileName(), "Logo");
                            } else {
                                addPicturesServer(response.body().getDataChunk(), response.body().getFolderName(), response.body().getFileName(), "Picture");
                            }
                        } catch (Exception e) {
                            Log.d("FCK", e.getMessage());
                        }
                    } else {
                        // Of all unsuccessful responses, only Bad Gateway has its own message. Any
                        // of them ends the upload, so that the user can save again.
                        if (response.message().equals("Bad Gateway")) {
                            ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_bad_gateway, true);
                        } else {
                            ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                        }
                        readyToSaveAgain();
                        MasterActivity.queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<PhotoResponse> call, Throwable t) {
                    Log.d("AMAZON", "" + t.getMessage());
                    Log.d("AMAZON", "" + t.getCause());
                    Log.d("AMAZON", "" + t.getLocalizedMessage());
                    // A message of "Socket closed" or "Canceled" is treated as a deliberate
                    // cancellation, and nothing further happens. A null message is retried like
                    // any other failure.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<PhotoResponse> clone = call.clone();
                            MasterActivity.queue.removeCallFromQueue(call);
                            MasterActivity.queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                            // Once the retries are used up, a toast is shown, processing is
                            // cleared and the call leaves the queue.
                            processing = false;
                            MasterActivity.queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        } else {
            readyToSaveAgain();
        }
    }

    // register the uploaded picture with the server where the listing resides
    private void addPicturesServer(String dataChunk, String folderName, String fileName, final String type) throws Exception {
        if (checkConnection()) {
            JsonObject object = new JsonObject();
            // This local JsonObject named attributes hides the field, so the listing's values are
            // read through this.attributes.
            JsonObject attributes = new JsonObject();
            RequestBody body;
            String xSignature;
            // The stored login token, or null when none is stored, is sent as the authorization.
            final String authorizationToken = prefs.getString("TOKEN", null);

            Call<GeneralResponse> call;
            if (type.equals("Logo")) {
                // The logo body holds the listing id, the stored path as "folder/file" and the
                // data chunk under attributes, plus the prefix and the type "logo".
                attributes.addProperty("listing_id", this.attributes.getListingId() + "");
                attributes.addProperty("logo", folderName + "/" + fileName);
                attributes.addProperty("logo_data", dataChunk);
                object.add("attributes", attributes);
                object.addProperty("prefix", folderName);
                object.addProperty("type", "logo");

                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                // The signature is computed over the exact JSON text sent as the body, so both
                // must come from the same unchanged object.
                xSignature = GeneratorSHA1.hmacSha1(object.toString(), apiXSignature);

                call = service.uploadPicturesServer(xSignature, authorizationToken, body, "logos");
            } else {
                // The photo body links the image to the listing through photoable_id and
                // photoable_type, and asks for processing.
                attributes.addProperty("image", folderName + "/" + fileName);
                attributes.addProperty("image_data", dataChunk);
                attributes.addProperty("image_processing", true);
                attributes.addProperty("photoable_id", this.attributes.getListingId() + "");
                attributes.addProperty("photoable_type", "Listing");
                object.add("attributes", attributes);
                object.addProperty("prefix", folderName);
                object.addProperty("type", "photo");

                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                xSignature = GeneratorSHA1.hmacSha1(object.toString(), apiXSignature);

                call = service.uploadPicturesServer(xSignature, authorizationToken, body, "photos");
            }
            MasterActivity.queue.addCallToQueue(call);
            final Call<GeneralResponse> currentCall = call;
            call.enqueue(new Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        MasterActivity.queue.removeCallFromQueue(currentCall);
                        // The counter moves forward on each success until it equals total. For
                        // example, with a total of 3, the first two successes move it to 2 and
                        // then to 3, and the third finishes the screen, whichever upload it
                        // belongs to.
                        if (textCounter != total) {
                            textCounter++;
                            mainBinding.progressOverlay.progressText.setText(textCounter + " of " + total + " uploading...");
                        } else {
                            finish();
                        }
                    } else {
                        ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                        readyToSaveAgain();
                        MasterActivity.queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        // Same shared retry count as the upload: up to three retries, then a toast
                        // and processing cleared.
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            MasterActivity.queue.removeCallFromQueue(call);
                            MasterActivity.queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            MasterActivity.queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        } else {
            readyToSaveAgain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean wasHandled;
        // Build.VERSION.SDK is a string, so it is parsed before being compared. Only the first
        // back press of a key repeat is handled here.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Back first closes an open menu. Otherwise it leaves without asking about unsaved
            // changes, and sets the result only for an editable listing.
            if (mainBinding.menu.isOpened()) {
                hideStuff();
            } else {
                if (attributes.isEditable()) {
                    this.setResult(8709);
                }
                finish();
            }
            wasHandled = true;
        } else {
            wasHandled = super.onKeyDown(keyCode, event);
        }
        return wasHandled;
    }

    private void checkIfStillPendingPicturesLeft() {
        // check if there are still pending pictures for this listing
        PendingPictureDatabase db = PendingPictureDatabase.getInstance(context);
        // This local total hides the field and counts only this listing's pending pictures.
        int total = db.getPicturesCounterForListing(attributes.getListingId());
        if (total != 0) {
            CustomAlert.createAlertPendingPictures(this, context, attributes.getListingId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so later resumes do not fetch again.
        if (reLoad) {
            setListingAttributes();
            reLoad = false;
            hideStuff();
        }
    }

    private void setListingAttributes() {
        // Without a connection nothing is fetched and the overlay never appears.
        if (checkConnection()) {
            animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
            animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1.0f, 500);

            animateView(mainBinding.menu, View.INVISIBLE, 0f, 500);
            animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f, 500);

            Call<ListingsResponse> call = service.searchOneListing(emptyXSignature, "listings/" + attributes.getListingId());
            MasterActivity.queue.addCallToQueue(call);
            call.enqueue(new Callback<ListingsResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<ListingsResponse> call, Response<ListingsResponse> response) {
                    if (response.isSuccessful()) {
                        // Only the first listing in the response is used, and it supplies the id,
                        // the logo and the photo lists.
                        ListingResponse result = response.body().getList().get(0);
                        attributes.setListingId(result.getListingId());
                        attributes.setLogoUrl(result.getLogoURL());
                        attributes.setLogoID(result.getLogoId());
                        attributes.setUrlExtraLargePictureList(result.getExtraLargePhotoList());
                        attributes.setPictureIdList(result.getPhotoIdList());
                        animateView(mainBinding.progressOverlay.background, View.GONE, 0.0f, 500);
                        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0.0f, 500);
                        animateView(mainBinding.menu, View.VISIBLE, 1.0f, 500);
                        animateView(mainBinding.floatingActionButton, View.VISIBLE, 1.0f, 500);

                        MasterActivity.queue.removeCallFromQueue(call);
                        // Rebuilding from the fetched values replaces the grid, including any
                        // local pictures that were added before.
                        createSelectedPictures(attributes.getUrlExtraLargePictureList(), attributes.getPictureIdList(), attributes.getLogoUrl(), attributes.getLogoID());
                    } else {
                        ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                        readyToSaveAgain();
                        MasterActivity.queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<ListingsResponse> call, Throwable t) {
                    Log.d("LISTING SINGLE", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("LISTING SINGLE", "Retrying... (" + retryCount + " out of 3)");
                        // A retry also needs the shared queue to be non-empty. With an empty
                        // queue, the failure goes straight to the toast.
                        if (MasterActivity.queue.getQueueSize() != 0 && retryCount++ < 3) {
                            Call<ListingsResponse> clone = call.clone();
                            MasterActivity.queue.removeCallFromQueue(call);
                            MasterActivity.queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(CameraEditActivity.this, context, R.string.error_problem_internet, true);
                            processing = false;
                            MasterActivity.queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    public void setReLoad(boolean reLoad) {
        this.reLoad = reLoad;
    }

    /**
     * The id list must be at least as long as the URL list, because ids are read by the same
     * index.
     */
    private void createSelectedPictures(ArrayList<String> urlExtraLargePictureList, ArrayList<String> pictureIdList, String logoUrl, String logoId) {
        recyclerViewAdapter.clear();
        if (logoUrl != null) {
            PictureResult logo = new PictureResult(logoUrl, true, logoId);
            logo.setListingId(attributes.getListingId());
            recyclerViewAdapter.add(logo);
        }

        for (int i = 0; i < urlExtraLargePictureList.size(); i++) {
            PictureResult result = new PictureResult(urlExtraLargePictureList.get(i), false, pictureIdList.get(i));
            recyclerViewAdapter.add(result);
        }
        // The adapter records the number of loaded pictures as its original size.
        recyclerViewAdapter.setOriginalListSize(recyclerViewAdapter.getSize());
    }

    private void initButtonsListeners() {
        mainBinding.menuItemAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked pictures come back through onActivityResult under Define.INTENT_PATH.
                FishBun.with(CameraEditActivity.this)
                        .setActionBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark),
                                ContextCompat.getColor(context, R.color.colorPrimaryDark))
                        .startAlbum();
            }
        });

        mainBinding.menuItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shot gets a new file from createFileName, and the same request code 1034
                // sends the result into the repeating camera branch of onActivityResult.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("android.intent.extra.quickCapture", true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", createFileName());
                } else {
                    uri = Uri.fromFile(createFileName());
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1034);
            }
        });
    }

    /**
     * The path set here is removed after the next crop result.
     */
    public void setToBeRemovedPictureAfterCrop(String toBeRemovedPictureAfterCrop) {
        this.toBeRemovedPictureAfterCrop = toBeRemovedPictureAfterCrop;
    }

    public void setToBeRemovedPhotoList(ArrayList<String> toBeRemovedPhotoList) {
        this.toBeRemovedPhotoList = toBeRemovedPhotoList;
    }
}
