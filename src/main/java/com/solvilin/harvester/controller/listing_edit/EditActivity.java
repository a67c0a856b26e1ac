/*
 * Provides the edit hub for one listing. It loads the listing from the server into an
 * EditListingAttributes holder, shows the market name and logo, and marks each of six sections as
 * complete or not. Each section button opens an editor with request code 2404; when an editor
 * returns result 8709, the listing is fetched again and the marks are redrawn. The first onResume
 * reads the intent extras and starts the only automatic fetch. Every network call is added to the
 * inherited queue when sent and removed when it finishes, and the back key empties that queue
 * before returning to ListingActivity.
 */
package com.solvilin.harvester.controller.listing_edit;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.basic_data.BasicDataActivity;
import com.solvilin.harvester.controller.listing_edit.camera.CameraEditActivity;
import com.solvilin.harvester.controller.listing_edit.category.CategoryEditActivity;
import com.solvilin.harvester.controller.listing_edit.contact_info.ContactInfoActivity;
import com.solvilin.harvester.controller.listing_edit.description.DescriptionActivity;
import com.solvilin.harvester.controller.listing_edit.keyword.KeywordEditActivity;
import com.solvilin.harvester.controller.listing_read.ListingActivity;
import com.solvilin.harvester.databinding.EditListingActivityBinding;
import com.solvilin.harvester.model.connection.ConnectionResponse;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.model.listing.ListingsResponse;
import com.solvilin.harvester.widgets.util.DrawableUtils;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedAlertDialogCongratulations;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses context, service, queue, prefs, emptyXSignature, apiXSignature, checkConnection,
 * animateView and freeMemory from MasterActivity, since none of them is declared here.
 */
public class EditActivity extends MasterActivity {

    /**
     * Binding for edit_listing_activity, assigned in onCreate before initOnNavigationListeners
     * reads its button fields.
     */
    private EditListingActivityBinding mainBinding;
    /**
     * Holds every listing field this screen reads. setListingAttributes fills it, onDestroy clears
     * it, and onActivityResult fetches it again from the same factory method.
     */
    private EditListingAttributes attributes;
    /**
     * Limits the automatic fetch in initializeValues to the first onResume; later refreshes come
     * only through onActivityResult.
     */
    private boolean firstTime = true;
    /**
     * Stays true through the first setVerified run, so a listing that is already complete when the
     * screen opens does not raise the congratulations dialog; only a later refresh can.
     */
    private boolean firstTimeAlert = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before initOnNavigationListeners and onResume, which both touch binding fields.
        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_activity);

        attributes = EditListingAttributes.getInstanceAttributes();

        // Recovers the id after the process is recreated; initializeValues still overwrites it
        // with the "ID" extra when extras are present.
        if (savedInstanceState != null) {
            attributes.setListingId(savedInstanceState.getInt("listingId"));
        }

        initOnNavigationListeners();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The click handlers set each button's background to transparent_white_2 as pressed
        // feedback, so returning to this screen restores the normal left and right edit shapes.
        mainBinding.basicDataButton.setBackground(ContextCompat.getDrawable(context,R.drawable.left_edit_button));
        mainBinding.descriptionButton.setBackground(ContextCompat.getDrawable(context,R.drawable.right_edit_button));
        mainBinding.photosButton.setBackground(ContextCompat.getDrawable(context,R.drawable.left_edit_button));
        mainBinding.contactInfoButton.setBackground(ContextCompat.getDrawable(context,R.drawable.right_edit_button));
        mainBinding.tagsButton.setBackground(ContextCompat.getDrawable(context,R.drawable.right_edit_button));
        mainBinding.categorybutton.setBackground(ContextCompat.getDrawable(context,R.drawable.left_edit_button));

        initializeValues();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clearing the holder here means a later EditActivity starts without this listing's data.
        attributes.clearAttributes();
        freeMemory();
    }

    private void initializeValues() {

        // Extras are read on every resume. A listing is editable only when PERSONAL is true and
        // VERIFIED is false: PERSONAL true with VERIFIED true gives false, and so does PERSONAL
        // false. Missing keys read as false, and a missing ID reads as 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {

            attributes.setListingId(bundle.getInt("ID"));
            attributes.setPersonal(bundle.getBoolean("PERSONAL"));
            attributes.setVerified(bundle.getBoolean("VERIFIED"));
            if(attributes.isPersonal() && !attributes.isVerified()) {
                attributes.setEditable(true);
            }else{
                attributes.setEditable(false);
            }
        }

        // Clearing the flag after the call means returning from an editor does not fetch again
        // here; onActivityResult handles that case.
        if(firstTime) {
            setListingAttributes();
            firstTime = false;
        }
    }

    private void initNameAndLogo() {

        // Called from the fetch callback only after marketName and logoUrl are set, because it
        // reads both.
        mainBinding.marketName.setText(attributes.getMarketName());

        // With no logo URL, a placeholder is drawn from the first two characters of the market
        // name, or from its only one.
        if (TextUtils.isEmpty(attributes.getLogoUrl()) && !TextUtils.isEmpty(attributes.getMarketName())) {
            mainBinding.cameraIcon.setImageDrawable(DrawableUtils.convertBitmapToDrawable(context, DrawableUtils.textAsBitmap(attributes.getMarketName().substring(0, Math.min(2, attributes.getMarketName().length())), R.drawable.grey, context)));
        } else if (!TextUtils.isEmpty(attributes.getLogoUrl())) {
            // MemoryPolicy.NO_CACHE skips Picasso's memory cache, so a logo changed behind the
            // same URL is shown after a refresh.
            Picasso.with(context).load(attributes.getLogoUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).into(mainBinding.cameraIcon);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replacing the intent lets the next initializeValues read the new extras, though no fetch
        // follows because firstTime is already false.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        // Handles only the first key-down of a back press (repeat count 0) on platforms newer than
        // ECLAIR, with the SDK string parsed to an int. Any other key goes to the superclass.
        if ((Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            try {
                // Emptying the queue first also stops retries: the fetch callback retries only
                // while the queue is non-empty.
                queue.clearAllCallsFromQueue();
                Intent returnIntent = new Intent(this, ListingActivity.class);
                returnIntent.putExtra("NOTHING", "SOMETHING");
                startActivity(returnIntent);
                finish();
            }catch(Exception e) {
                Log.d("FCK",e.getMessage());
            }
            // Returns true even when the try block throws, so the back press is consumed either
            // way.
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    /**
     * Does nothing without a connection. Otherwise it requests "listings/<id>" without a body
     * signature and copies the first listing in the response into attributes.
     */
    public void setListingAttributes() {

        if(checkConnection()) {

            final Call<ListingsResponse> getListing = service.searchOneListing(emptyXSignature, "listings/" + attributes.getListingId());
            queue.addCallToQueue(getListing);
            getListing.enqueue(new Callback<ListingsResponse>() {

                // Belongs to this callback instance, and cloned calls re-enqueue the same
                // instance, so the count is shared across all attempts of one fetch.
                int retryCount = 0;

                @Override
                public void onResponse(Call<ListingsResponse> call, Response<ListingsResponse> listResponse) {

                    if (listResponse.isSuccessful()) {

                        ListingResponse listingResponse = listResponse.body().getList().get(0);

                        attributes.setListingId(listingResponse.getListingId());

                        attributes.setLogoUrl(listingResponse.getLogoURL());
                        attributes.setLogoID(listingResponse.getLogoId());
                        attributes.setMarketName(listingResponse.getMarketName());

                        // Coordinates arrive as strings and are parsed to double here.
                        attributes.setLat(Double.parseDouble(listingResponse.getLatitude()));
                        attributes.setLng(Double.parseDouble(listingResponse.getLongitude()));
                        attributes.setRegionName(listingResponse.getRegionName());
                        attributes.setRegionId(listingResponse.getRegionId());

                        attributes.setDescription(listingResponse.getDescription());
                        attributes.setIdTagsList(listingResponse.getIdTagsList());
                        attributes.setNameTagsList(listingResponse.getNameTagsList());

                        attributes.setChosenCategoryId(listingResponse.getChosenCategoryId());
                        attributes.setChosenParentCategoryId(listingResponse.getChosenParentCategoryId());

                        attributes.setPictureIdList(listingResponse.getPhotoIdList());
                        attributes.setUrlExtraLargePictureList(listingResponse.getExtraLargePhotoList());

                        initNameAndLogo();

                        // Exceptions in this block are logged, including any thrown by
                        // addConnections.
                        try {

                            attributes.setMainPhone(listingResponse.getMainPhone());
                            attributes.setMainPhoneId(listingResponse.getMainPhoneId());
                            attributes.setPhoneNumbers(listingResponse.getPhoneNumbers());

                            attributes.setMainEmail(listingResponse.getMainMail());
                            attributes.setMainEmailId(listingResponse.getMainMailId());
                            attributes.setEmails(listingResponse.getEmails());

                            // With no website list entries and no main website, an empty main
                            // Website connection is created on the server. Its id reaches
                            // attributes later, in addConnections' callback, which may run after
                            // setVerified.
                            if (listingResponse.getWebsites().size() == 0 && listingResponse.getMainWebsite() == null) {
                                addConnections("", "Website");
                            } else {
                                attributes.setMainWebsite(listingResponse.getMainWebsite());
                                attributes.setMainWebsiteId(listingResponse.getMainWebsiteId());
                                attributes.setWebsites(listingResponse.getWebsites());
                            }

                            // The same rule applies to fax: both an empty fax list and a null main
                            // fax are needed before one is created.
                            if (listingResponse.getFax().size() == 0 && listingResponse.getMainFax() == null) {
                                addConnections("", "Fax");
                            } else {
                                attributes.setMainFax(listingResponse.getMainFax());
                                attributes.setMainFaxId(listingResponse.getMainFaxId());
                                attributes.setFaxes(listingResponse.getFax());
                            }

                            // Removed before the toasts and setVerified, so the queue no longer
                            // tracks a finished call.
                            queue.removeCallFromQueue(call);

                            // These toasts mirror the editable rule: a non-personal listing gets
                            // cannot_edit_personal, and a personal but verified one gets
                            // cannot_edit_verified.
                            if (!attributes.isPersonal()) {

                                ImprovedToaster.createToast(EditActivity.this, context, R.string.cannot_edit_personal, true);
                            }else if (attributes.isVerified()) {

                                ImprovedToaster.createToast(EditActivity.this, context, R.string.cannot_edit_verified, true);
                            }

                            // Runs on every successful fetch; it also hides the progress overlay
                            // that onActivityResult shows.
                            setVerified();

                        }catch (Exception e) { Log.d("FCK", "" + e.getMessage()); }
                    } else {

                        // An error status, such as 404 for a listing that is gone, is reported as
                        // when the retries run out.
                        ImprovedToaster.createToast(EditActivity.this, context, R.string.error_problem_internet, true);
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<ListingsResponse> call, Throwable t) {

                    Log.d("LISTING SINGLE", "" + t.getMessage());
                    // A failure message of "Socket closed" or "Canceled" is treated as a
                    // deliberate stop, with no retry and no toast. A null message is retried.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {

                        Log.v("LISTING SINGLE", "Retrying... (" + retryCount + " out of 3)");

                        // Post-increment checks 0, 1 and 2 and passes, giving three retries; the
                        // fourth failure sees 3, so the user gets the toast. An empty queue skips
                        // straight to the toast.
                        if (queue.getQueueSize() != 0 && retryCount++ < 3) {

                            // A Retrofit Call can run only once, so a clone takes the original's
                            // place in the queue and is enqueued with this same callback.
                            Call<ListingsResponse> cloned = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(cloned);
                            cloned.enqueue(this);
                        } else {

                            ImprovedToaster.createToast(EditActivity.this, context, R.string.error_problem_internet, true);
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts {"type":"connection","attributes":{"data","kind","listing_id","main":true}}. The
     * signature comes from GeneratorSHA1.hmacSha1 over the body string and apiXSignature, and the
     * auth token from prefs "TOKEN" (null if absent). The declared Exception is caught by the
     * caller's try block.
     */
    private void addConnections(final String connection, final String kind) throws Exception {

        if(checkConnection()) {
            JsonObject object = new JsonObject();
            JsonObject attributes_tag = new JsonObject();

            attributes_tag.addProperty("data", connection);
            attributes_tag.addProperty("kind", kind);
            attributes_tag.addProperty("listing_id", attributes.getListingId());
            attributes_tag.addProperty("main", true);
            object.add("attributes", attributes_tag);
            object.addProperty("type", "connection");

            String xSignature = GeneratorSHA1.hmacSha1(object.toString(), apiXSignature);
            String authorizationToken = prefs.getString("TOKEN", null);
            // The same object.toString() is both signed and sent, so the signature matches the
            // exact body text.
            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

            final Call<ConnectionResponse> addConnections = service.addConnections(xSignature, authorizationToken, jsonBody);
            queue.addCallToQueue(addConnections);
            addConnections.enqueue(new Callback<ConnectionResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<ConnectionResponse> call, Response<ConnectionResponse> response) {

                    if (response.isSuccessful()) {

                        // Only the "Website" and "Fax" kinds store anything on success: an empty
                        // main value plus the server's connection id.
                        if (kind.equals("Website")) {

                            attributes.setMainWebsite("");
                            attributes.setMainWebsiteId(response.body().getConnectionId());
                        } else if (kind.equals("Fax")) {

                            attributes.setMainFax("");
                            attributes.setMainFaxId(response.body().getConnectionId());
                        }

                        queue.removeCallFromQueue(call);
                    } else {

                        ImprovedToaster.createToast(EditActivity.this, context, R.string.error_problem_internet, true);
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<ConnectionResponse> call, Throwable t) {

                    Log.d("CALLBACK", "" + t.getMessage());
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {

                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");

                        // Unlike the listing fetch, retries here do not depend on queue size; at
                        // most three retries follow the first attempt.
                        if (retryCount++ < 3) {

                            Call<ConnectionResponse> cloned = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(cloned);
                            cloned.enqueue(this);
                        } else {

                            ImprovedToaster.createToast(EditActivity.this, context, R.string.error_problem_internet, true);
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    /**
     * All six buttons follow one pattern: pressed background, then the section editor with request
     * code 2404, which is the only code onActivityResult reacts to.
     */
    private void initOnNavigationListeners() {

        mainBinding.basicDataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainBinding.basicDataButton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), BasicDataActivity.class);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.descriptionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainBinding.descriptionButton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), DescriptionActivity.class);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.contactInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainBinding.contactInfoButton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), ContactInfoActivity.class);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.tagsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainBinding.tagsButton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), KeywordEditActivity.class);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.photosButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mainBinding.photosButton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), CameraEditActivity.class);
                startActivityForResult(intent, 2404);
            }
        });

        mainBinding.categorybutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainBinding.categorybutton.setBackgroundResource(R.color.transparent_white_2);
                Intent intent = new Intent(getApplicationContext(), CategoryEditActivity.class);
                startActivityForResult(intent, 2404);
            }
        });
    }

    /**
     * Shows each section's check mark from the current attributes and records whether all six
     * pass, for the congratulations rule below.
     */
    private void setVerified() {

        boolean basicData = false, description = false, category = false, keywords = false, photos = false, contactInfo = false;

        if (!TextUtils.isEmpty(attributes.getMarketName()) && !TextUtils.isEmpty(attributes.getRegionName())) {
            mainBinding.basicDataVerifiedButton.setVisibility(View.VISIBLE);
            basicData = true;
        }else{
            mainBinding.basicDataVerifiedButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(attributes.getDescription())) {
            mainBinding.descriptionVerifiedButton.setVisibility(View.VISIBLE);
            description = true;
        }else{
            mainBinding.descriptionVerifiedButton.setVisibility(View.GONE);
        }

        // Category ids of 0 or less count as none chosen.
        if (attributes.getChosenCategoryId() > 0) {
            mainBinding.categoryVerifiedButton.setVisibility(View.VISIBLE);
            category = true;
        }else{
            mainBinding.categoryVerifiedButton.setVisibility(View.GONE);
        }

        // Contact info needs both a main phone and a main email; a phone alone leaves the mark
        // hidden.
        if (!TextUtils.isEmpty(attributes.getMainPhone()) && !TextUtils.isEmpty(attributes.getMainEmail())) {
            mainBinding.contactInfoVerifiedButton.setVisibility(View.VISIBLE);
            contactInfo = true;
        }else{
            mainBinding.contactInfoVerifiedButton.setVisibility(View.GONE);
        }

        if (attributes.getNameTagsList().size() != 0) {
            mainBinding.tagsVerifiedButton.setVisibility(View.VISIBLE);
            keywords = true;
        }else{
            mainBinding.tagsVerifiedButton.setVisibility(View.GONE);
        }

        // Photos need at least three extra-large picture URLs and a logo URL; for example, two
        // photos plus a logo leave the mark hidden.
        if (attributes.getUrlExtraLargePictureList().size() >= 3 && !TextUtils.isEmpty(attributes.getLogoUrl())) {
            mainBinding.photosVerifiedButton.setVisibility(View.VISIBLE);
            photos = true;
        }else{
            mainBinding.photosVerifiedButton.setVisibility(View.GONE);
        }

        // Fades out the progress overlay, both its background and its root view.
        animateView(mainBinding.progressOverlay.background, View.GONE, 0, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0, 500);
        // The dialog needs an editable, unverified listing with all six sections complete, and a
        // call other than the first. A listing completed by an edit and then refreshed through
        // result 8709 qualifies.
        if(attributes.isEditable() && !attributes.isVerified() && basicData && description && category
                && keywords && photos && contactInfo && !firstTimeAlert) {

            createCongratulationsAlert();
        }
        // Cleared unconditionally after the first run, whatever the section results were.
        firstTimeAlert = false;
    }

    private void createCongratulationsAlert() {

        ImprovedAlertDialogCongratulations.createCongratulationsDialog(context);
        // MediaPlayer.create returns an already prepared player, so start can follow directly
        // after setting the music stream.
        MediaPlayer mPlayer = MediaPlayer.create(context, R.raw.mario_sound);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Fetched again here because the editor may have changed the holder returned by the
        // factory.
        attributes = EditListingAttributes.getInstanceAttributes();

        // Only editor result 8709 triggers a refresh. The overlay is shown with its background at
        // 0.4 alpha, and setVerified hides it again once the fetch succeeds.
        if(requestCode == 2404 && resultCode == 8709) {

            mainBinding.progressOverlay.background.setVisibility(View.VISIBLE);
            mainBinding.progressOverlay.getRoot().setVisibility(View.VISIBLE);
            mainBinding.progressOverlay.background.setAlpha(0.4f);
            mainBinding.progressOverlay.getRoot().setAlpha(1);
            setListingAttributes();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if(outState != null) {
            // Only the listing id is saved; all other fields are fetched again from the server.
            outState.putInt("listingId", attributes.getListingId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

        // Android calls this between onStart and onResume, so the id is set before
        // initializeValues, which can still replace it from the intent extras.
        attributes.setListingId(savedInstanceState.getInt("listingId"));
        super.onRestoreInstanceState(savedInstanceState);
    }
}
