/*
 * Shows a listing's short description from the shared EditListingAttributes object, lets the user
 * edit it, and sends it to the server. Each text change is copied into that object. The floating
 * button hides the keyboard, sets the inherited processing flag and sends a signed JSON request.
 * Success shows a toast, sets result 8709 and finishes. An error status, or a failure after the
 * retries run out, calls readyToSaveAgain. When the attributes are not editable, the layout and
 * button are hidden and the field cannot take focus.
 */
package com.solvilin.harvester.controller.listing_edit.description;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.databinding.EditListingDescriptionBinding;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DescriptionActivity extends MasterActivity {

    private EditListingDescriptionBinding mainBinding;
    /**
     * Comes from the static accessor, so the typed description is kept in that object rather than
     * in this activity; onResume reads it and the text watcher writes it.
     */
    private EditListingAttributes attributes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_description);
        attributes = EditListingAttributes.getInstanceAttributes();

        initFloatingActionButton();
        // Needs mainBinding and attributes to be set first, since it reads both.
        makeUnClickable();

        if(!attributes.isEditable()) {
            mainBinding.bigLayout.setVisibility(View.GONE);
            mainBinding.floatingActionButton.setVisibility(View.GONE);
        }
    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideKeyboard(mainBinding.getRoot());
                    // Set before the request starts so that onKeyDown stops closing the screen on
                    // back while a save is in flight. It is cleared again when the save fails.
                    processing = true;
                    updateDescription();
                } catch (Exception e) {
                    // If updateDescription throws, the exception is only logged and processing
                    // keeps the value set above.
                    Log.d("FCK", e.getMessage());
                }
            }
        });
    }

    private void makeUnClickable() {
        if(!attributes.isEditable()) {
            mainBinding.editTextDescription.setFocusable(false);
        } else {
            initEditBoxes();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the field from attributes on every resume; setText fires onTextChanged, which
        // writes the same text back.
        mainBinding.editTextDescription.setText(attributes.getDescription());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initEditBoxes() {
        mainBinding.editTextDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextDescription.setCursorVisible(true);
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still happen as usual.
                return false;
            }
        });

        mainBinding.editTextDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    mainBinding.editTextDescription.setCursorVisible(false);
                }
            }
        });

        mainBinding.editTextDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the field's full text on every change, read from the view rather than
                // from charSequence.
                attributes.setDescription(mainBinding.editTextDescription.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back closes the screen only when no save is running, on API levels above ECLAIR, and
        // only on the first press event, not on auto-repeats; anything else goes to the
        // superclass.
        if (!processing
                && (Integer.parseInt(Build.VERSION.SDK) > android.os.Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            try {
                finish();
            } catch (Exception e) {
                Log.d("FCK", e.getMessage());
            }
            handled = true;
        }

        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void updateDescription() throws Exception {
        // If checkConnection returns false, nothing is sent and processing stays as the caller set
        // it.
        if(checkConnection()) {

            if(attributes.isEditable()) {
                animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
                animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1f, 500);
                animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f, 500);

                // The body is
                // {"attributes":{"locale":…,"long_description":"","short_description":…,"user_id":…},"type":"listing"}.
                final JsonObject attributes_tag = new JsonObject();

                JsonObject create = new JsonObject();

                create.addProperty("locale", Locale.getDefault().getLanguage());
                create.addProperty("long_description", "");
                create.addProperty("short_description", attributes.getDescription());
                // user_id is 0 when no ID is stored in prefs.
                create.addProperty("user_id", prefs.getInt("ID", 0));

                attributes_tag.add("attributes", create);
                attributes_tag.addProperty("type", "listing");

                // The HMAC-SHA1 covers the same attributes_tag.toString() string that becomes the
                // body, so any change to the JSON after this line would make the signature and the
                // body differ.
                String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
                String authorizationToken = prefs.getString("TOKEN", null);

                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

                Call<GeneralResponse> call = service.updateDescription(xSignature, authorizationToken, body, attributes.getListingId());
                // The call is tracked in the queue while it runs; every branch below that ends or
                // replaces it removes it again.
                queue.addCallToQueue(call);

                call.enqueue(new Callback<GeneralResponse>() {
                    // The counter lives in this callback object, which is passed again to each
                    // clone through enqueue(this), so it counts across all retries.
                    int retryCount = 0;

                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        if (response.isSuccessful()) {
                            queue.removeCallFromQueue(call);

                            ImprovedToaster.createToast(DescriptionActivity.this, context, R.string.update_description, false);

                            // The caller receives 8709 as the result code of this activity.
                            setResult(8709);
                            DescriptionActivity.this.finish();
                        } else {
                            // An error status ends the save as the used-up retries do.
                            ImprovedToaster.createToast(DescriptionActivity.this, context, R.string.error_problem_internet, true);
                            readyToSaveAgain();

                            queue.removeCallFromQueue(call);
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralResponse> call, Throwable t) {
                        Log.d("CALLBACK", t.getMessage() + "");

                        // A failure with no message is retried; one whose message is "Socket
                        // closed" or "Canceled" is neither retried nor reported.
                        if(t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                            Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");

                            // Post-increment: failures seen with retryCount 0, 1 and 2 are
                            // retried, and the one seen with 3 is reported, so there are at most
                            // four attempts.
                            if(retryCount++ < 3) {
                                // A Retrofit Call runs only once, so each retry is a clone, and
                                // the queue entry is swapped for it.
                                Call<GeneralResponse> new_call = call.clone();

                                queue.removeCallFromQueue(call);
                                queue.addCallToQueue(new_call);

                                new_call.enqueue(this);
                            } else {
                                ImprovedToaster.createToast(DescriptionActivity.this, context, R.string.error_problem_internet, true);
                                // The overlay goes and the button comes back, so the user can save
                                // again.
                                readyToSaveAgain();

                                queue.removeCallFromQueue(call);
                            }
                        }
                    }
                });
            } else {
                // With a non-editable listing, nothing is sent and the screen simply closes.
                finish();
            }
        }
    }

    /**
     * A failed save ends here: the overlay goes and the button comes back, so that the user can
     * save again.
     */
    private void readyToSaveAgain() {
        animateView(mainBinding.progressOverlay.background, View.GONE, 0f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0f, 500);
        animateView(mainBinding.floatingActionButton, View.VISIBLE, 1f, 500);
        processing = false;
    }
}
