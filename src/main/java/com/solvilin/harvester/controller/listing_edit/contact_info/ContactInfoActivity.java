/*
 * Edits the four main contact values of a listing (phone, email, website and fax), which are held
 * by the shared EditListingAttributes instance. onCreate fills the fields from that instance. When
 * the listing is not editable, it makes the fields non-focusable and hides the form and the save
 * button. The save button validates phone, email, website and fax in that order and stops at the
 * first failure, which shows its own toast. Once every check passes, setResults sends one signed
 * JSON request per field, registers each call in the shared queue, starts a CallChecker on that
 * queue and sets result code 8709. The processing flag keeps the back key from closing the screen
 * while a save is under way.
 */
package com.solvilin.harvester.controller.listing_edit.contact_info;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.databinding.EditListingContactInfoBinding;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.widgets.util.CallChecker;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;
import com.solvilin.harvester.widgets.views.CustomEditText;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactInfoActivity extends MasterActivity {

    /**
     * Shared instance that supplies the initial field text, the connection id of each field, the
     * listing id and the editable flag that decides the screen's mode.
     */
    private EditListingAttributes attributes;

    private EditListingContactInfoBinding mainBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything below runs, because every later step reads views
        // through mainBinding.
        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_contact_info);
        attributes = EditListingAttributes.getInstanceAttributes();
        // Runs after attributes is assigned, because it reads isEditable(); initValues fills the
        // text in both modes.
        makeUnClickable();
        initValues();
        initFloatingActionButton();
        if (!attributes.isEditable()) {
            mainBinding.bigLayout.setVisibility(View.GONE);
            mainBinding.floatingActionButton.setVisibility(View.GONE);
        }
    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideKeyboard(mainBinding.getRoot());
                    // The && chain short-circuits, so only the first failing check runs and shows
                    // its toast. For example, a phone of "12345" (5 characters) fails first and
                    // email is never checked. processing becomes true only after all four checks
                    // pass.
                    if (!checkIfInValidPhoneNumber() && !checkIfInValidEmails() && !checkIfInValidWebsites() && !checkIfInValidFax()) {
                        processing = true;
                        setResults();
                    }
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            }
        });
    }

    private void makeUnClickable() {
        if (!attributes.isEditable()) {
            mainBinding.editTextPhonenumber.setFocusable(false);
            mainBinding.editTextEmail.setFocusable(false);
            mainBinding.editTextWebsite.setFocusable(false);
            mainBinding.editTextFax.setFocusable(false);
        } else {
            initEditBoxes();
        }
        // The add buttons are hidden in both modes, but as INVISIBLE rather than GONE, so they
        // keep their layout space.
        mainBinding.addButtonPhonenumber.setVisibility(View.INVISIBLE);
        mainBinding.addButtonEmail.setVisibility(View.INVISIBLE);
        mainBinding.addButtonWebsite.setVisibility(View.INVISIBLE);
        mainBinding.addButtonFax.setVisibility(View.INVISIBLE);

    }


    private void initValues() {
        mainBinding.editTextPhonenumber.setText(attributes.getMainPhone());
        mainBinding.editTextEmail.setText(attributes.getMainEmail());
        mainBinding.editTextWebsite.setText(attributes.getMainWebsite());
        mainBinding.editTextFax.setText(attributes.getMainFax());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initEditBoxes() {
        // Each touch listener returns false so the EditText still handles the touch itself (focus,
        // cursor placement); the listener only makes the cursor visible again.
        mainBinding.editTextPhonenumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextPhonenumber.setCursorVisible(true);
                return false;
            }
        });
        mainBinding.editTextEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextEmail.setCursorVisible(true);
                return false;
            }
        });
        mainBinding.editTextWebsite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextWebsite.setCursorVisible(true);
                return false;
            }
        });
        mainBinding.editTextFax.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainBinding.editTextFax.setCursorVisible(true);
                return false;
            }
        });

        // The cursor is hidden when a field loses focus and shown again by the touch or
        // editor-action listeners, so only the active field shows one.
        mainBinding.editTextPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mainBinding.editTextPhonenumber.setCursorVisible(false);
                }
            }
        });
        mainBinding.editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mainBinding.editTextEmail.setCursorVisible(false);
                }
            }
        });
        mainBinding.editTextWebsite.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mainBinding.editTextWebsite.setCursorVisible(false);
                }
            }
        });
        mainBinding.editTextFax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mainBinding.editTextFax.setCursorVisible(false);
                }
            }
        });

        // IME_ACTION_NEXT shows the cursor on the next field in the chain phone, email, website,
        // fax. Returning false lets the default action still move focus.
        mainBinding.editTextPhonenumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextEmail.setCursorVisible(true);
                }
                return false;
            }
        });
        mainBinding.editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextWebsite.setCursorVisible(true);
                }
                return false;
            }
        });
        mainBinding.editTextWebsite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mainBinding.editTextFax.setCursorVisible(true);
                }
                return false;
            }
        });
        mainBinding.editTextFax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fax is the last field, so DONE hides its cursor instead of passing it on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mainBinding.editTextFax.setCursorVisible(false);
                }
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one rather than the
        // one that first launched the screen.
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press closes the screen unless a save is in progress
        if (!processing && Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A repeat count of 0 means a held back key finishes the screen once, not on every
            // repeat event.
            finish();
            return true;
        }
        // While processing is true, back falls through to the default handling in the superclass.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The checks in the click handler have already passed by the time this is reached, so empty
     * fields are allowed and are sent as empty data.
     */
    private void setResults() {
        try {
            if (attributes.isEditable()) {
                try {
                    // The overlay and its background fade in and the save button fades out over
                    // 500 ms, so the button cannot be pressed again during the save.
                    animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
                    animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1f, 500);
                    animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f, 500);

                    // All four requests are marked main and target the connection id already
                    // stored for that kind. They are only enqueued here, so this method returns
                    // before any of them completes.
                    updateConnections(mainBinding.editTextPhonenumber.getText().toString(), "Phone", attributes.getMainPhoneId(), true);
                    updateConnections(mainBinding.editTextEmail.getText().toString(), "Email", attributes.getMainEmailId(), true);
                    updateConnections(mainBinding.editTextWebsite.getText().toString(), "Website", attributes.getMainWebsiteId(), true);
                    updateConnections(mainBinding.editTextFax.getText().toString(), "Fax", attributes.getMainFaxId(), true);

                    CallChecker callChecker = new CallChecker(queue, this, context, R.string.update_contact_info, false, false, "nothing");
                    // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
                    // instead of waiting on the serial default executor.
                    callChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

                    // The result code is set before the requests finish, and the activity is not
                    // finished here.
                    setResult(8709);
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            } else {
                // In read-only mode nothing is sent and the screen simply closes.
                finish();
            }
        } catch (Exception e) {
            Log.d("FCK", e.getMessage());
        }
    }

    private boolean checkIfInValidEmails() {
        boolean inValidEmail = false;
        // An empty main email is accepted; a non-empty one must match Patterns.EMAIL_ADDRESS after
        // trimming.
        if (!TextUtils.isEmpty(mainBinding.editTextEmail.getText().toString()) && !Patterns.EMAIL_ADDRESS.matcher(mainBinding.editTextEmail.getText().toString().trim()).matches()) {
            inValidEmail = true;
        }

        // Each child of emailLayout is cast to LinearLayout and must contain an edit_text_field
        // view. The loop stops at the first bad entry, since one toast covers all of them.
        for (int i = 0; i < mainBinding.emailLayout.getChildCount(); i++) {
            CustomEditText editText = ((LinearLayout) mainBinding.emailLayout.getChildAt(i)).findViewById(R.id.edit_text_field);
            if (!TextUtils.isEmpty(editText.getText().toString()) && !Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
                inValidEmail = true;
                break;
            }
        }
        if (inValidEmail) {
            ImprovedToaster.createToast(this, context, R.string.error_invalid_email, true);
            // Clearing processing here lets the back key close the screen again after a failed
            // validation.
            processing = false;
            return inValidEmail;
        }
        return inValidEmail;
    }

    private boolean checkIfInValidPhoneNumber() {
        boolean inValidPhoneNumber = false;
        // An empty phone passes; a non-empty one only needs the trimmed length test in
        // checkIfValidNumber.
        if (!TextUtils.isEmpty(mainBinding.editTextPhonenumber.getText().toString()) && !checkIfValidNumber(mainBinding.editTextPhonenumber.getText().toString().trim())) {
            inValidPhoneNumber = true;
        }

        if (inValidPhoneNumber) {
            ImprovedToaster.createToast(this, context, R.string.error_invalid_phone, true);
            processing = false;
            return inValidPhoneNumber;
        }
        return inValidPhoneNumber;
    }

    private boolean checkIfInValidFax() {
        boolean inValidFax = false;
        // Uses the same length-only rule as the phone number, with its own error toast.
        if (!TextUtils.isEmpty(mainBinding.editTextFax.getText().toString()) && !checkIfValidNumber(mainBinding.editTextFax.getText().toString().trim())) {
            inValidFax = true;
        }

        if (inValidFax) {
            ImprovedToaster.createToast(this, context, R.string.error_invalid_fax, true);
            processing = false;
            return inValidFax;
        }
        return inValidFax;
    }

    private boolean checkIfValidNumber(final String phoneNumber) {
        // Only the trimmed length counts, not the characters. For example, "12345678" (8) fails,
        // while "123456789" or nine letters pass.
        if (phoneNumber.length() < 9) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkIfInValidWebsites() {
        boolean inValidWebsite = false;
        // Empty passes; a non-empty value must match Patterns.WEB_URL after trimming.
        if (!TextUtils.isEmpty(mainBinding.editTextWebsite.getText().toString()) && !Patterns.WEB_URL.matcher(mainBinding.editTextWebsite.getText().toString().trim()).matches()) {
            inValidWebsite = true;
        }

        if (inValidWebsite) {
            ImprovedToaster.createToast(this, context, R.string.error_invalid_website, true);
            processing = false;
            return inValidWebsite;
        }
        return inValidWebsite;
    }


    /**
     * Sends nothing when checkConnection() returns false, and gives no feedback in that case. The
     * body has the shape {"attributes":{"data","kind","listing_id","main"},"type":"connection"}.
     */
    private void updateConnections(String data, String kind, String connectionId, boolean main) throws Exception {
        if (checkConnection()) {
            JsonObject attributes_tag = new JsonObject();

            JsonObject create = new JsonObject();
            create.addProperty("data", data);
            create.addProperty("kind", kind);
            create.addProperty("listing_id", attributes.getListingId());
            create.addProperty("main", main);

            attributes_tag.add("attributes", create);

            attributes_tag.addProperty("type", "connection");

            // The signature is an HMAC-SHA1 of the exact string sent as the body, so the two must
            // be serialized from the same unchanged object.
            String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            // Falls back to null when no token is stored.
            String authorizationToken = prefs.getString("TOKEN", null);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

            Call<GeneralResponse> call = service
                    .updateConnections(xSignature,
                            authorizationToken, body, connectionId
                    );

            // The call joins the queue before it is enqueued, and onResponse removes it only for a
            // successful response.
            queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                // The same callback instance is passed to every clone, so this counter persists
                // across retries. Failures at counts 0, 1 and 2 each retry, and the fourth failure
                // (count 3) shows the error, so there are at most four attempts.
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    // A "Socket closed" or "Canceled" failure is neither retried nor reported, and
                    // the call stays in the queue. A null message is treated as retryable.
                    if (t.getMessage() == null
                            || !t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled")) {
                        // The count is logged before it is incremented, so the final failure logs
                        // "3 out of 3".
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            // retry the call
                            Call<GeneralResponse> cloneCall = call.clone();
                            // A Retrofit call can run only once, hence the clone. Swapping the
                            // original for the clone keeps the queue pointing at the live request.
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(cloneCall);
                            cloneCall.enqueue(this);
                        } else {
                            // Otherwise just fail
                            ImprovedToaster.createToast(ContactInfoActivity.this, context, R.string.error_problem_internet, true);
                            // Clearing processing re-enables the back key once retries are
                            // exhausted.
                            processing = false;
                            queue.removeCallFromQueue(call);
                        }
                    }
                }

            });

        }
    }


}
