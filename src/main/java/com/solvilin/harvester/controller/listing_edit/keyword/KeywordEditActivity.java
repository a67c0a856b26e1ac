/*
 * Lets the user edit the keyword tags of the listing held in the shared EditListingAttributes
 * instance. Typing in the search box fetches matching tags into the recycler adapter. A create
 * card is then enabled or disabled depending on whether the exact uppercased text came back, and
 * tapping it creates a new tag on the backend. Selected tags exist only as child views of the flow
 * layout, each carrying its tag id as the view tag; the floating action button posts those ids for
 * the listing and closes the screen on success. Every backend call and each retry clone is added
 * to the inherited queue before it is enqueued, and resetList clears that queue before each new
 * search.
 */
package com.solvilin.harvester.controller.listing_edit.keyword;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_edit.keyword.recycler.KeywordEditRecyclerViewAdapter;
import com.solvilin.harvester.databinding.EditListingKeywordActivityBinding;
import com.solvilin.harvester.model.edit.EditListingAttributes;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.keyword.KeywordResponse;
import com.solvilin.harvester.model.keyword.KeywordsResponse;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate rebuilds the chips from EditListingAttributes and not from savedInstanceState, so on
 * recreation the chips come back from the attributes' name and id lists.
 */
public class KeywordEditActivity extends MasterActivity {
    //general--------
    private EditListingKeywordActivityBinding mainBinding;
    /**
     * Singleton from getInstanceAttributes(); supplies the editable flag, the listing id and the
     * parallel name and id lists of tags already on the listing.
     */
    private EditListingAttributes attributes;
    private KeywordEditRecyclerViewAdapter recyclerAdapter;
    /**
     * Last text read from the box: trimmed by afterTextChanged, untrimmed by the touch listener.
     * createTagRequest sends it as the new tag's name, and the create card quotes it.
     */
    private String searchText;
    /**
     * Set from each search response; true when a returned name equals the uppercased query
     * exactly.
     */
    private boolean tagAlreadyExists;

    /**
     * Last warning toast from showToastFromBackground, kept so that a new warning is shown only
     * once this one has left the screen.
     */
    private Toast currentToaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.edit_listing_keyword_activity);
        attributes = EditListingAttributes.getInstanceAttributes();
        initSearchBox();
        initRecyclerView();
        initFloatingActionButton();
        // Runs after the listeners are set and before checkIfThereAreTags, whose child count must
        // include the listing's existing tags.
        createSelectedTags();
        // In read-only mode the search box, empty-state layout and submit button are hidden and
        // the create card gets no click listener, so only the existing tags show.
        if (!attributes.isEditable()) {
            mainBinding.searchBox.setVisibility(View.GONE);
            mainBinding.bigLayout.setVisibility(View.GONE);
            mainBinding.floatingActionButton.setVisibility(View.GONE);
        } else {
            setClickListenerCreateTagButton();
            checkIfThereAreTags();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the recycler view as the screen goes away.
        mainBinding.recyclerView.setAdapter(null);
    }

    //-----------------------------------------INIT PART------------------------------------

    //init FAB value
    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideKeyboard(mainBinding.getRoot());
                    // Submits with zero chips or with five or more; one to four shows
                    // error_multiple_keyword instead. For example, 3 chips give the toast, while 0
                    // chips reach setResults and send an empty tag_ids array.
                    if (mainBinding.flowLayout.getChildCount() < 5 && mainBinding.flowLayout.getChildCount() != 0) {
                        ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_multiple_keyword, true);
                    } else {
                        // While processing is true, onKeyDown skips its own handling. The flag
                        // goes back to false when createTagRequest or addTags fails; addTags
                        // closes the screen on success.
                        processing = true;
                        setResults();
                    }
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            }

        });
    }

    //init search box and its listeners
    private void initSearchBox() {
        final EditText searchEditText = mainBinding.searchEditTextTag;
        mainBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the TextWatcher, which empties and hides the suggestion
                // list.
                searchEditText.setText("");
            }
        });
        // Puts the cursor after any text already in the box.
        searchEditText.setSelection(searchEditText.getText().length());
        //watchers of keywords
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows only while the box has text; INVISIBLE keeps its space
                // in the layout.
                if (TextUtils.isEmpty(mainBinding.searchEditTextTag.getText().toString())) {
                    mainBinding.deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    mainBinding.deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchText = searchEditText.getText().toString().trim();

                // With Thai as the device language, any Latin letter or digit is rejected; with
                // English, any character from the listed set is. Other languages skip both checks.
                if (Locale.getDefault().getLanguage().equals("th") &&
                        searchText.matches(".*[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789].*")) {
                    showToastFromBackground();
                    // setText re-enters afterTextChanged, so trimming repeats until the text no
                    // longer matches. If the offending character is not last, text of three
                    // characters whose first is Latin shrinks 3 → 2 → 1 → 0 and ends in the empty
                    // branch.
                    searchEditText.setText(cutOffLastCharacter(searchEditText.getText().toString()));
                    // setText resets the cursor, so it is moved back to the end.
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                } else if (Locale.getDefault().getLanguage().equals("en") &&
                        searchText.matches(".*[\u0e50\u0e51\u0e52\u0e53\u0e54\u0e55\u0e56\u0e57\u0e58\u0e59\u0e20\u0e16\u0e39\u0e38\u0e36\u0e04\u0e15\u0e08\u0e02\u0e0a\u0e46\u0e44\u0e0e\u0e33\u0e1e\u0e11\u0e30\u0e18\u0e31\u0e4d\u0e35\u0e4a\u0e23\u0e13\u0e19\u0e2f\u0e22\u0e0d\u0e1a\u0e10\u0e25\u0e05\u0e03\u0e1f\u0e24\u0e2b\u0e06\u0e01\u0e0f\u0e14\u0e42\u0e40\u0e0c\u0e49\u0e47\u0e48\u0e4b\u0e32\u0e29\u0e2a\u0e28\u0e27\u0e0b\u0e07\u0e1c\u0e1b\u0e09\u0e41\u0e2e\u0e2d\u0e34\u0e4c\u0e37\u0e17\u0e12\u0e21\u0e2c\u0e43\u0e26\u0e1d].*")) {
                    showToastFromBackground();
                    searchEditText.setText(cutOffLastCharacter(searchEditText.getText().toString()));
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                } else {
                    // Non-empty text shows the list, starts a fresh search, then sizes the chip
                    // area. Empty text drops pending searches, clears and hides the list, and
                    // unpins the chip area.
                    if (!TextUtils.isEmpty(searchText)) {
                        mainBinding.recyclerViewLayout.setVisibility(View.VISIBLE);
                        search(searchText);
                        fixOrUnfixRecyclerViewSize();
                    } else {
                        resetList();
                        mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                        unfixRecyclerViewSizer();
                    }
                }
            }
        });
        //on action done (hide the search list)
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE hides the cursor and the list; returning false lets the keyboard's own
                // handling follow.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchEditText.setCursorVisible(false);
                    mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                    unfixRecyclerViewSizer();
                }
                return false;
            }
        });
        //on Touch listener (search editText and show the searchList)
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setCursorVisible(true);
                // Reads the untrimmed text, unlike afterTextChanged.
                searchText = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    mainBinding.recyclerViewLayout.setVisibility(View.VISIBLE);
                    search(searchText);
                    fixOrUnfixRecyclerViewSize();
                }
                // Returning false leaves focus and cursor placement to the EditText's normal touch
                // handling.
                return false;
            }
        });
        //on delete key released (search again, or hide the search list when empty)
         searchEditText.setOnKeyListener(new View.OnKeyListener() {
             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // Acts only on release of the delete key and uses searchText as last stored by
                 // another listener, not the box's current text.
                 if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                     if (!TextUtils.isEmpty(searchText)) {
                         mainBinding.recyclerViewLayout.setVisibility(View.VISIBLE);
                         search(searchText);
                         fixOrUnfixRecyclerViewSize();
                     } else {
                         resetList();
                         mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                         unfixRecyclerViewSizer();
                     }
                 }

                 return false;
             }
         });
    }

    //init the recycler view
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the suggestion list; search, resetList and the response callbacks fill
        // and empty it.
        recyclerAdapter = new KeywordEditRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);
    }

    //check if one or more tags exist -> display or hide the search text and layout properly
    public void checkIfThereAreTags() {
        // The empty-state layout shows only with no chips and no text; otherwise it is hidden and
        // the chip scroll view gets 4 px of top padding.
        if (mainBinding.flowLayout.getChildCount() < 1 && TextUtils.isEmpty(mainBinding.searchEditTextTag.getText().toString())) {
            mainBinding.scrollViewFlow.setPadding(0, 0, 0, 0);
            mainBinding.bigLayout.setVisibility(View.VISIBLE);
        } else {
            mainBinding.scrollViewFlow.setPadding(0, 4, 0, 0);
            mainBinding.bigLayout.setVisibility(View.GONE);
        }
    }

    //-----------------------------OTHER---------------------------------------------

    //search
    public void search(String searchText) {
        // Clears first so that results and pending calls from the previous query don't mix with
        // the new one.
        resetList();
        getTags(searchText);
    }

    //fast emptying of the list
    private void resetList() {
        // Pending calls are dropped from the queue before the adapter is emptied.
        queue.clearAllCallsFromQueue();
        recyclerAdapter.removeAll();
    }

    //convert tag names to uppercase
    private void polishTagNames(List<KeywordResponse> list) {
        // Uppercases in place, so the names shown match the case used for the query and for
        // checkIfTagAlreadyExists.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setName(list.get(i).getName().toUpperCase());
        }
    }

    //----------------------------------------------------------BACKEND-------------------------------------------------------------

    //backend > get list of tags
    private void getTags(final String searchText) {
        // Offline, no request is made and the list stays as resetList left it.
        if (checkConnection()) {
            // The text is sent uppercased, and URI-encoded, to match the uppercased names coming
            // back.
            Call<KeywordsResponse> call = service.searchTags(emptyXSignature, "tags?name=" + Uri.encode(searchText.toUpperCase()));
            // Queued before enqueue so that a following resetList can clear it.
            queue.addCallToQueue(call);
            recyclerAdapter.startLoading();
            call.enqueue(new Callback<KeywordsResponse>() {
                // One counter per search; clone.enqueue(this) reuses this callback object, so the
                // count carries across retries.
                int retryCount = 0;

                @Override
                public void onResponse(Call<KeywordsResponse> call, Response<KeywordsResponse> response) {
                    if (response.isSuccessful()) {
                        // Example: the box holds "oak " → searchText "oak" → sent as "OAK". A
                        // reply of ["OAK", "OAKWOOD"] marks it existing, so the create card turns
                        // grey and unclickable.
                        List<KeywordResponse> list = response.body().getList();
                        polishTagNames(list);
                        tagAlreadyExists = checkIfTagAlreadyExists(searchText.toUpperCase(), list);
                        if (!tagAlreadyExists) {
                            setNotExistsCreateTagButton();
                        } else {
                            setExistsCreateTagButton();
                        }
                        recyclerAdapter.addAll(list);
                        queue.removeCallFromQueue(call);
                        recyclerAdapter.stopLoading();
                    } else {
                        ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                        recyclerAdapter.stopLoading();
                        recyclerAdapter.notifyDataSetChanged();
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<KeywordsResponse> call, Throwable t) {
                    Log.d("TAG", "" + t.getMessage());
                    // Failures whose message is "Socket closed" or "Canceled" get no toast and no
                    // retry; a null message counts as retryable.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("TAG", "Retrying... (" + retryCount + " out of 3)");
                        // Retries only while the queue is non-empty; once resetList has cleared
                        // it, the failure falls through to the toast. The count is checked before
                        // it is incremented, so failures at 0, 1 and 2 retry and the fourth gives
                        // up, for at most four attempts.
                        if ((queue.getQueueSize() != 0) && retryCount++ < 3) {
                            // retry the same request
                            Call<KeywordsResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                            recyclerAdapter.stopLoading();
                            recyclerAdapter.notifyDataSetChanged();
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        }
    }

    //----------------------------------------------- HELPER METHODS ------------------------------------------------

    //phone's BACK button: hide the search list first, otherwise close the screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a submit runs, key handling is left to the superclass.
        if (!processing) {
            // While the list is visible, any key press hides it and is consumed, not only back.
            if (mainBinding.recyclerViewLayout.getVisibility() == View.VISIBLE) {
                mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                unfixRecyclerViewSizer();
                return true;
            } else {
                // Build.VERSION.SDK is the API level as a string. Back without repeat closes the
                // screen; other keys fall through to super.
                if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------------------------------NEXT-------------------------------------------------------
    private void setResults() {
        try {
            if (attributes.isEditable()) {
                // Overlay fades in and the button fades out over 500 ms; readyToSubmitAgain
                // reverses this when the submit fails.
                animateView(mainBinding.progressOverlay.background, View.VISIBLE, 0.4f, 500);
                animateView(mainBinding.progressOverlay.getRoot(), View.VISIBLE, 1f, 500);
                animateView(mainBinding.floatingActionButton, View.INVISIBLE, 0f, 500);
                if (mainBinding.bigLayout.getVisibility() == View.VISIBLE) {
                    animateView(mainBinding.bigLayout, View.INVISIBLE, 0f, 500);
                }
                ArrayList<String> selectedIdTags = new ArrayList<>();
                // Ids are collected in chip display order from each chip's view tag, set in
                // createSelectedTags or createTagRequest.
                for (int i = 0; i < mainBinding.flowLayout.getChildCount(); i++) {
                    LinearLayout tagButton = (LinearLayout) mainBinding.flowLayout.getChildAt(i);
                    selectedIdTags.add(tagButton.getTag().toString());
                }
                try {
                    // Returns once the request is enqueued; the outcome arrives later in addTags'
                    // callback.
                    addTags(selectedIdTags, attributes.getListingId());
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
                // Result code 8709 is set right away, before addTags answers, whatever that answer
                // turns out to be.
                setResult(8709);
            }
        } catch (Exception e) {
            Log.d("FCK", e.getMessage());
        }
    }

    boolean isToastNotRunning() {
        // Free to show a warning when none was made yet or the last one's view is no longer
        // visible.
        return currentToaster == null || currentToaster.getView().getWindowVisibility() != View.VISIBLE;
    }

    public void showToastFromBackground() {
        if (isToastNotRunning()) {
            // runOnUiThread runs the block at once when already on the UI thread, otherwise posts
            // it.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A Thai locale gets the Thai warning; every other language gets the English
                    // one.
                    if (Locale.getDefault().getLanguage().equals("th")) {
                        currentToaster = ImprovedToaster.createToastAndReturn(KeywordEditActivity.this, context, R.string.error_keyword_thai, true);
                    } else {
                        currentToaster = ImprovedToaster.createToastAndReturn(KeywordEditActivity.this, context, R.string.error_keyword_eng, true);
                    }
                    currentToaster.show();
                }
            });
        }
    }

    private String cutOffLastCharacter(String s) {
        // Null or empty input comes back unchanged; "abc" becomes "ab".
        return s != null && s.length() > 0 ? s.substring(0, s.length() - 1) : s;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------

    //tags that may have existed previously in the listing
    private void createSelectedTags() {
        // Chips are built only when both lists are non-empty and equally long, pairing name i with
        // id i; lists of different lengths show no chips.
        if (!(attributes.getNameTagsList().size() == 0 || attributes.getIdTagsList().size() == 0)) {
            if(attributes.getNameTagsList().size()==attributes.getIdTagsList().size()) {
                for (int i = 0; i < attributes.getNameTagsList().size(); i++) {
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    // Inflated with the flow layout as parent but not attached, so its layout
                    // params fit that parent; it is added on the next lines.
                    LinearLayout tagView = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                    TextView tagText = tagView.findViewById(R.id.tag_text);
                    tagText.setText(attributes.getNameTagsList().get(i));
                    // The view tag holds the tag id that setResults later reads.
                    tagView.setTag(attributes.getIdTagsList().get(i));
                    mainBinding.flowLayout.addView(tagView);

                    // Scrolls to the bottom after 500 ms so the chip area is already laid out; one
                    // post is made per chip.
                    mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainBinding.scrollViewFlow.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 500);

                    if (attributes.isEditable()) {
                        tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a chip goes, the empty-state check, a fresh search with
                                // the box's current text and a resize follow, since the chip count
                                // changed.
                                mainBinding.flowLayout.removeView(v);
                                checkIfThereAreTags();
                                search(mainBinding.searchEditTextTag.getText().toString());
                                fixOrUnfixRecyclerViewSize();
                            }
                        });
                    } else {
                        // Read-only chips lose their delete icon and get no click listener.
                        ImageView image = tagView.findViewById(R.id.delete_icon);
                        image.setImageResource(0);
                    }
                }
            }
        }
    }

    //check if the given tagName exists in the provided List
    private boolean checkIfTagAlreadyExists(String tagName, List<KeywordResponse> list) {
        for (int i = 0; i < list.size(); i++) {
            // Exact, case-sensitive comparison; the caller passes both the name and the list
            // uppercased.
            if (list.get(i).getName().equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    //set the "create" keyword button clickListener when clicked it creates the tag in the backend
    //if the tag was created successfully then we also add it to the linear Layout
    private void setClickListenerCreateTagButton() {
        // Set only in editable mode; setExistsCreateTagButton turns clickability off while the
        // typed tag already exists.
        mainBinding.createTagLayoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    createTagRequest();
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            }
        });
    }

    //----------------------------------------------BACKEND PART BELOW ---------------------------------------------

    //backend > create new custom tag
    private void createTagRequest() throws Exception {
        // Body becomes {"attributes":{"locale":<device
        // language>,"name":<searchText>},"type":"tag"}.
        JsonObject attributes_tag = new JsonObject();
        JsonObject locale_name = new JsonObject();
        locale_name.addProperty("locale", Locale.getDefault().getLanguage());
        locale_name.addProperty("name", searchText);
        attributes_tag.add("attributes", locale_name);
        attributes_tag.addProperty("type", "tag");
        // The signature and the body both come from attributes_tag.toString(), so the signed
        // string is exactly the one sent.
        String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
        // Stored token, or null when none is saved.
        String authorizationToken = prefs.getString("TOKEN", null);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());
        // Unlike getTags and addTags, this request is not preceded by checkConnection.
        Call<KeywordsResponse> call = service.createTag(xSignature, authorizationToken, body);
        queue.addCallToQueue(call);
        call.enqueue(new Callback<KeywordsResponse>() {
            int retryCount = 0;

            @Override
            public void onResponse(Call<KeywordsResponse> call, Response<KeywordsResponse> response) {
                if (response.isSuccessful()) {
                    KeywordsResponse serializedResponse = response.body();
                    // Only the first element of the response list supplies the new chip's id and
                    // name.
                    String tagId = serializedResponse.getList().get(0).getTagId();

                    //add the newly create tagName to the FLOW LAYOUT
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    LinearLayout tagView = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                    TextView tagText = tagView.findViewById(R.id.tag_text);
                    tagText.setText(serializedResponse.getList().get(0).getName());
                    tagView.setTag(tagId);
                    mainBinding.flowLayout.addView(tagView);

                    mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainBinding.scrollViewFlow.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 500);

                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainBinding.flowLayout.removeView(v);
                            checkIfThereAreTags();
                            search(mainBinding.searchEditTextTag.getText().toString());
                            fixOrUnfixRecyclerViewSize();
                        }
                    });
                    // Marks the typed text as existing, so the card cannot create it again until
                    // the next search response.
                    setExistsCreateTagButton();
                    queue.removeCallFromQueue(call);
                } else {
                    ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                    processing = false;
                    queue.removeCallFromQueue(call);
                }
            }

            @Override
            public void onFailure(Call<KeywordsResponse> call, Throwable t) {
                Log.d("CALLBACK", "" + t.getMessage());
                if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                    Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                    // No queue-size condition here; failures retry up to three times, for at most
                    // four attempts.
                    if (retryCount++ < 3) {
                        Call<KeywordsResponse> clone = call.clone();
                        queue.removeCallFromQueue(call);
                        queue.addCallToQueue(clone);
                        clone.enqueue(this);
                    } else {
                        ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                        processing = false;
                        queue.removeCallFromQueue(call);
                    }
                }
            }
        });
    }

    //backend > add tags to listing
    private void addTags(List<String> tagIds, final int listingId) throws Exception {
        if (checkConnection()) {
            JsonObject attributes_tag = new JsonObject();
            JsonObject create = new JsonObject();
            JsonArray tagArray = new JsonArray();
            for (int i = 0; i < tagIds.size(); i++) {
                tagArray.add(tagIds.get(i));
            }
            // Example: listingId 42 and ids "7","9" give
            // {"attributes":{"listing_id":"42","tag_ids":["7","9"]},"type":"tagging"}; the listing
            // id is sent as a string.
            create.addProperty("listing_id", "" + listingId);
            create.add("tag_ids", tagArray);
            attributes_tag.add("attributes", create);
            attributes_tag.addProperty("type", "tagging");
            String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
            String authorizationToken = prefs.getString("TOKEN", null);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());
            Call<GeneralResponse> call = service.addTags(xSignature, authorizationToken, body);
            queue.addCallToQueue(call);
            call.enqueue(new Callback<GeneralResponse>() {
                int retryCount = 0;

                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (response.isSuccessful()) {
                        ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.update_keyword_info, false);
                        queue.removeCallFromQueue(call);
                        // The screen closes on success, so processing is left as it is.
                        finish();
                    } else {
                        // An error status ends the submit as the used-up retries do.
                        ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                        readyToSubmitAgain();
                        queue.removeCallFromQueue(call);
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    Log.d("CALLBACK", "" + t.getMessage());
                    // Failures with "Socket closed" or "Canceled" leave the overlay and the
                    // processing flag as they are.
                    if (t.getMessage() == null || (!t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled"))) {
                        Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                        if (retryCount++ < 3) {
                            Call<GeneralResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(KeywordEditActivity.this, context, R.string.error_problem_internet, true);
                            readyToSubmitAgain();
                            queue.removeCallFromQueue(call);
                        }
                    }
                }
            });
        } else {
            // Offline: checkConnection has told the user, and the screen is ready to submit again.
            readyToSubmitAgain();
        }
    }


    /**
     * A failed submit ends here: the overlay goes and the button comes back, so that the user can
     * submit again.
     */
    private void readyToSubmitAgain() {
        // Overlay parts fade to alpha 0 and are set GONE; the button fades back to full opacity.
        animateView(mainBinding.progressOverlay.background, View.GONE, 0f, 500);
        animateView(mainBinding.progressOverlay.getRoot(), View.GONE, 0f, 500);
        animateView(mainBinding.floatingActionButton, View.VISIBLE, 1f, 500);
        processing = false;
    }

    //EXISTS
    private void setExistsCreateTagButton() {
        // Label is keyword_placeholder_one, the quoted searchText, then keyword_placeholder_two,
        // on a grey card that can't be clicked.
        mainBinding.createTagText.setText(getResources().getString(R.string.keyword_placeholder_one) + " \"" + searchText + "\" " + getResources().getString(R.string.keyword_placeholder_two));
        mainBinding.createTagLayoutCard.setClickable(false);
        mainBinding.createTagLayoutCard.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
    }

    //DOESNT EXIST
    private void setNotExistsCreateTagButton() {
        // Label is keyword_placeholder followed by the quoted searchText, on an accent-coloured
        // clickable card.
        mainBinding.createTagText.setText(getResources().getString(R.string.keyword_placeholder) + " \"" + searchText + "\"");
        mainBinding.createTagLayoutCard.setClickable(true);
        mainBinding.createTagLayoutCard.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    //-----------------------------------------HELPERS--------------------------------------------------------

    public void fixRecyclerViewSizer() {
        // Called only when the flow layout has more than one chip, so child 0 exists. The scroll
        // view is pinned to its height plus 12 px: a 40 px chip gives 52 px.
        LinearLayout layout = (LinearLayout) mainBinding.flowLayout.getChildAt(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layout.getHeight() + 12); // top margin
        params.addRule(RelativeLayout.BELOW, R.id.appbarLayout);
        mainBinding.scrollViewFlow.setLayoutParams(params);
        checkIfThereAreTags();
    }

    public void unfixRecyclerViewSizer() {
        // Back to wrap-content height below the app bar; both sizers re-run checkIfThereAreTags
        // afterwards.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.appbarLayout);
        mainBinding.scrollViewFlow.setLayoutParams(params);
        checkIfThereAreTags();
    }

    public void fixOrUnfixRecyclerViewSize() {
        // Pins only with two or more chips and the list showing; a single chip or a hidden list
        // unpins.
        if (mainBinding.flowLayout.getChildCount() > 1 && mainBinding.recyclerViewLayout.getVisibility() == View.VISIBLE) {
            fixRecyclerViewSizer();
        } else {
            unfixRecyclerViewSizer();
        }
    }

    //-----------------------------------------GETTERS-----------------------------------------------

    public KeywordEditRecyclerViewAdapter getAdapter() {
        // Public, so code outside the activity can reach the adapter.
        return recyclerAdapter;
    }

    /**
     * Public, so code outside the activity can reach the layout binding.
     */
    public EditListingKeywordActivityBinding getBinding() {
        return mainBinding;
    }
}
