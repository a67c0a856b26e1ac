/*
 * Lets the user pick keyword tags and returns them to the activity that started it. Tags passed in
 * through the IDLIST and NAMELIST extras are rebuilt as removable chips in a flow layout. Typing
 * in the search box runs a server search whose results fill a recycler list, and a create card can
 * post the typed text as a new tag, which is then added as a chip. The chip count, the search text
 * and whether the results list is visible together decide which layout is shown and how tall the
 * chip area is. Requests go through the inherited call queue, which resetList clears before each
 * search. The floating button packs all chips into an OK result and finishes.
 */
package com.solvilin.harvester.controller.listing_add.keyword;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.listing_add.keyword.recycler.KeywordRecyclerViewAdapter;
import com.solvilin.harvester.databinding.KeywordActivityBinding;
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
 * Uses context, queue, service, prefs, emptyXSignature and apiXSignature from MasterActivity.
 */
public class KeywordActivity extends MasterActivity {

    private KeywordActivityBinding mainBinding;
    /**
     * Filled from the intent extras by fillSelectedLists and read only when rebuilding chips at
     * start. Both stay null when the intent carries no extras.
     */
    private List<String> selectedIdList;
    private List<String> selectedNameList;
    private EditText searchEditText;
    /**
     * Last text read from the search box. afterTextChanged stores it trimmed and the touch
     * listener stores it untrimmed. The create request and both create-card labels read it.
     */
    private String searchText;
    /**
     * Last toast built by showToastFromBackground, kept so a new one is not stacked while it is
     * still on screen.
     */
    private Toast currentToaster;
    private KeywordRecyclerViewAdapter recyclerAdapter;
    /**
     * Set from each successful search response; it picks which create-card state is shown.
     */
    private boolean tagAlreadyExists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any init method runs. checkIfThereAreTags runs last so it
        // counts the chips rebuilt by createSelectedTags; run earlier, it would show the big
        // empty-state layout even when tags were passed in.
        mainBinding = DataBindingUtil.setContentView(this, R.layout.keyword_activity);

        initSearchBox();
        initFloatingActionButton();
        initRecyclerView();
        createSelectedTags();
        setClickListenerCreateTagButton();
        checkIfThereAreTags();
    }

    private void initFloatingActionButton() {
        mainBinding.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before setResults, which may finish the activity.
                hideKeyboard(mainBinding.getRoot());
                setResults();
            }
        });
    }

    //Show the big layout only when there are no tags
    //and the searchbox is empty
    public void checkIfThereAreTags() {
        // The empty state needs both zero chips and an empty box. With chips present, the chip
        // scroll view gets 4 px of top padding and the big layout is removed from layout with
        // GONE.
        if (mainBinding.flowLayout.getChildCount() < 1 && TextUtils.isEmpty(mainBinding.searchEditTextTag.getText().toString())) {
            mainBinding.scrollViewFlow.setPadding(0, 0, 0, 0);
            animateView(mainBinding.bigLayout, View.VISIBLE, 1.0f, 500);

        } else {
            mainBinding.scrollViewFlow.setPadding(0, 4, 0, 0);
            mainBinding.bigLayout.setVisibility(View.GONE);
        }
    }

    boolean isToastNotRunning() {
        // True when no toast has been made yet or its view's window is no longer visible. While a
        // toast is on screen, further rejected keystrokes show nothing new.
        if (currentToaster == null || currentToaster.getView().getWindowVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void showToastFromBackground() {
        if (isToastNotRunning()) {
            // Toast creation is posted to the UI thread, so the method can be called from any
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message resource follows the device language: "th" gets the
                    // Thai-language message and every other language gets the English one.
                    if (Locale.getDefault().getLanguage().equals("th")) {
                        currentToaster = ImprovedToaster.createToastAndReturn(KeywordActivity.this, context, R.string.error_keyword_thai, true);
                    } else {
                        currentToaster = ImprovedToaster.createToastAndReturn(KeywordActivity.this, context, R.string.error_keyword_eng, true);
                    }
                    currentToaster.show();
                }
            });
        }
    }

    private void initSearchBox() {
        searchEditText = mainBinding.searchEditTextTag;
        searchEditText.setVisibility(View.VISIBLE);
        // Puts the cursor after any text already in the box.
        searchEditText.setSelection(searchEditText.getText().length());
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the empty-state layout on every change, before afterTextChanged
                // runs the search.
                checkIfThereAreTags();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimming makes whitespace-only input count as empty, so it goes to the reset
                // branch. For example, "  rice " is stored as "rice".
                searchText = searchEditText.getText().toString().trim();

                // With language "th", a Latin letter or digit anywhere in the text shows the toast
                // and drops the last character. Typing "a" after one other character turns that
                // two-character text back into the one character. setText fires this watcher again
                // with the shorter text, and that second pass runs the search branch.
                if (Locale.getDefault().getLanguage().equals("th") && searchText.matches(".*[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789].*")) {
                    showToastFromBackground();
                    // Moves the cursor back to the end after setText replaces the content.
                    searchEditText.setText(cutOffLastCharacter(searchEditText.getText().toString()));
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                } else if (Locale.getDefault().getLanguage().equals("en") && searchText.matches(".*[\u0e50\u0e51\u0e52\u0e53\u0e54\u0e55\u0e56\u0e57\u0e58\u0e59\u0e20\u0e16\u0e39\u0e38\u0e36\u0e04\u0e15\u0e08\u0e02\u0e0a\u0e46\u0e44\u0e0e\u0e33\u0e1e\u0e11\u0e30\u0e18\u0e31\u0e4d\u0e35\u0e4a\u0e23\u0e13\u0e19\u0e2f\u0e22\u0e0d\u0e1a\u0e10\u0e25\u0e05\u0e03\u0e1f\u0e24\u0e2b\u0e06\u0e01\u0e0f\u0e14\u0e42\u0e40\u0e0c\u0e49\u0e47\u0e48\u0e4b\u0e32\u0e29\u0e2a\u0e28\u0e27\u0e0b\u0e07\u0e1c\u0e1b\u0e09\u0e41\u0e2e\u0e2d\u0e34\u0e4c\u0e37\u0e17\u0e12\u0e21\u0e2c\u0e43\u0e26\u0e1d].*")) {
                    showToastFromBackground();
                    searchEditText.setText(cutOffLastCharacter(searchEditText.getText().toString()));
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                } else if (!TextUtils.isEmpty(searchText)) {
                    // The list must be made visible before fixOrUnfixRecyclerViewSize, because
                    // that method checks the list's visibility to decide the chip-area height.
                    mainBinding.recyclerViewLayout.setVisibility(View.VISIBLE);
                    search(searchText);
                    fixOrUnfixRecyclerViewSize();

                } else {
                    // An empty box clears the pending calls and the results, hides the list and
                    // lets the chip area wrap its content again.
                    resetList();
                    mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                    unfixRecyclerViewSizer();
                }
                // INVISIBLE rather than GONE keeps the delete button's space, so the box does not
                // shift.
                if (TextUtils.isEmpty(mainBinding.searchEditTextTag.getText().toString())) {
                    mainBinding.deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    mainBinding.deleteButton.setVisibility(View.VISIBLE);
                }
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done hides the cursor and the results list. It returns false, so the editor
                // action is not consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchEditText.setCursorVisible(false);
                    mainBinding.recyclerViewLayout.setVisibility(View.GONE);
                    unfixRecyclerViewSizer();
                }
                return false;
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On release of the delete key, the search is re-run from the searchText field as
                // afterTextChanged last stored it.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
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
                return false;
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the box shows the cursor again and reopens the results for any existing
                // text. It returns false so normal touch handling, such as focusing, still
                // happens.
                searchEditText.setCursorVisible(true);
                searchText = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    mainBinding.recyclerViewLayout.setVisibility(View.VISIBLE);
                    search(searchText);
                    fixOrUnfixRecyclerViewSize();
                }
                return false;
            }
        });
        mainBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty input, which hides the list
                // and the delete button.
                mainBinding.searchEditTextTag.setText("");
            }
        });
    }

    private String cutOffLastCharacter(String word) {
        // Null and empty input are returned unchanged; "abc" becomes "ab".
        if (word != null && word.length() > 0) {
            word = word.substring(0, word.length() - 1);
        }
        return word;
    }

    private void initRecyclerView() {
        // The adapter is created once, and each search only replaces its contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mainBinding.recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new KeywordRecyclerViewAdapter(context);
        mainBinding.recyclerView.setAdapter(recyclerAdapter);
    }

    public void search(String searchText) {
        // Clearing first keeps results from an earlier query from mixing with the new ones.
        resetList();
        getTags(searchText);
    }

    private void resetList() {
        // Clearing the shared queue also drops any create-tag call still tracked there, not only
        // search calls.
        queue.clearAllCallsFromQueue();
        recyclerAdapter.removeAll();
    }

    //convert lowercase letter to uppercase
    private void polishTagNames(List<KeywordResponse> list) {
        // Names are changed in place, and the same objects are then handed to the adapter, so the
        // list shows the upper-case names.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setName(list.get(i).getName().toUpperCase());
        }
    }

    private void getTags(String searchText) {
        if (checkConnection()) {
            // The query is upper-cased. polishTagNames upper-cases every returned name, so the
            // equality check in onResponse compares upper case with upper case.
            Call<KeywordsResponse> call = service.searchTags(emptyXSignature, "tags?name=" + Uri.encode(searchText.toUpperCase()));
            // The queue tracks the live call. Its size also decides in onFailure whether a retry
            // is still wanted.
            queue.addCallToQueue(call);
            // The loading indicator starts before enqueueing. Both onResponse branches and the
            // final-failure branch of onFailure stop it.
            recyclerAdapter.startLoading();

            call.enqueue(new Callback<KeywordsResponse>() {
                // One callback instance serves the original call and every clone, so this counter
                // is shared: values 0, 1 and 2 pass the check in onFailure, giving at most 3
                // retries (4 attempts). The logged number is read before the increment.
                int retryCount = 0;

                @Override
                public void onResponse(Call<KeywordsResponse> call, Response<KeywordsResponse> response) {

                    if (response.isSuccessful()) {

                        // Example: a search for "rice" returning "Rice" becomes "RICE" after
                        // polishTagNames, so it matches the query, tagAlreadyExists is true and
                        // the create card is greyed out.
                        List<KeywordResponse> list = response.body().getList();
                        polishTagNames(list);
                        // Inside this callback, searchText is the method parameter, not the field.
                        // The create-tag buttons set below still read the field for their label.
                        tagAlreadyExists = checkIfTagAlreadyExists(searchText.toUpperCase(), list);

                        if (!tagAlreadyExists)
                            setNotExistsCreateTagButton();
                        else
                            setExistsCreateTagButton();

                        // Results are added after the create card is updated, so the card and the
                        // list reflect the same response.
                        recyclerAdapter.addAll(list);

                        queue.removeCallFromQueue(call);
                        recyclerAdapter.stopLoading();

                    } else {
                        // A non-2xx reply shows the network error toast and stops the loading
                        // indicator without adding any rows.
                        ImprovedToaster.createToast(KeywordActivity.this, context, R.string.error_problem_internet, true);
                        recyclerAdapter.stopLoading();
                        recyclerAdapter.notifyDataSetChanged();
                        queue.removeCallFromQueue(call);
                    }
                }


                @Override
                public void onFailure(Call<KeywordsResponse> call, Throwable t) {
                    Log.d("TAG", t.getMessage() + "");
                    // Failures with the messages "Socket closed" or "Canceled" end here with no
                    // retry and no toast. A failure with a null message is treated as a real
                    // failure.
                    if (t.getMessage() == null || !t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled")) {
                        Log.v("TAG", "Retrying... (" + retryCount + " out of 3)");
                        // An empty queue, for example after resetList cleared it, goes straight to
                        // the error branch. Because && short-circuits, retryCount is not
                        // incremented in that case.
                        if (queue.getQueueSize() != 0 && retryCount++ < 3) {
                            // Each enqueued retry is a clone, because a Retrofit Call can run only
                            // once. The clone replaces the failed call in the queue so the queue
                            // tracks the live request.
                            Call<KeywordsResponse> clone = call.clone();
                            queue.removeCallFromQueue(call);
                            queue.addCallToQueue(clone);
                            clone.enqueue(this);
                        } else {
                            ImprovedToaster.createToast(KeywordActivity.this, context, R.string.error_problem_internet, true);
                            recyclerAdapter.stopLoading();
                            recyclerAdapter.notifyDataSetChanged();
                            queue.removeCallFromQueue(call);
                        }
                    }
                }


            });
        }
    }

    //Handle Back Button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true; only the fallback branch asks the superclass.
        boolean handled = true;
        // While the results list is open, any key closes it and is consumed, so Back first
        // dismisses the list rather than leaving.
        if (mainBinding.recyclerViewLayout.getVisibility() == View.VISIBLE) {
            mainBinding.recyclerViewLayout.setVisibility(View.GONE);
            unfixRecyclerViewSizer();
        } else if ((Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    //Return IdList, NameList of selected tags
    private void setResults() {
        ArrayList<String> selectedIdTags = new ArrayList<>();
        ArrayList<String> selectedNameTags = new ArrayList<>();

        // With 1 to 4 chips, an error toast is shown and the activity stays open. With 0 chips,
        // empty lists are returned with RESULT_OK; with 5 or more, all chips are returned. For
        // example, 3 chips show the error, and 6 chips are sent back.
        if (mainBinding.flowLayout.getChildCount() < 5 && mainBinding.flowLayout.getChildCount() != 0)
            ImprovedToaster.createToast(this, context, R.string.error_multiple_keyword, true);
        else {

            //extract values and id before sending them back
            for (int i = 0; i < mainBinding.flowLayout.getChildCount(); i++) {
                // Each chip keeps its id in the view tag and its name in tag_text. Reading both at
                // the same index keeps IDLIST[i] paired with NAMELIST[i].
                LinearLayout tagButton = (LinearLayout) mainBinding.flowLayout.getChildAt(i);
                TextView tagText = (TextView) tagButton.findViewById(R.id.tag_text);
                selectedIdTags.add(tagButton.getTag().toString());
                selectedNameTags.add(tagText.getText().toString());
            }

            Intent tagData = new Intent();
            // Marks the result with ACTIVITY set to "Tag", alongside the two parallel lists.
            tagData.putExtra("ACTIVITY", "Tag");
            tagData.putStringArrayListExtra("IDLIST", selectedIdTags);
            tagData.putStringArrayListExtra("NAMELIST", selectedNameTags);

            setResult(Activity.RESULT_OK, tagData);

            // The ready toast appears only when at least one tag is returned.
            if (mainBinding.flowLayout.getChildCount() != 0)
                ImprovedToaster.createToast(this, context, R.string.keyword_ready, false);
            finish();
        }
    }

    //Retrieve selected To Recreate Tags
    private void fillSelectedLists() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Either list is null when its extra is absent.
            selectedIdList = bundle.getStringArrayList("IDLIST");
            selectedNameList = bundle.getStringArrayList("NAMELIST");
        }
    }

    //Create Tags And Add Onclick Event on All Tags
    private void createSelectedTags() {
        fillSelectedLists();
        // Chips are rebuilt only when both lists are non-empty and the same size. A mismatch, such
        // as 3 ids and 2 names, builds no chips at all.
        if (selectedIdList != null && selectedNameList != null && selectedIdList.size() != 0 && selectedNameList.size() != 0 && selectedIdList.size() == selectedNameList.size()) {
            for (int i = 0; i < selectedIdList.size(); i++) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                // Inflating with attachToRoot false and then calling addView gives the chip layout
                // params from flowLayout without adding it twice.
                LinearLayout tagButton = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                TextView tagText = (TextView) tagButton.findViewById(R.id.tag_text);
                tagText.setText(selectedNameList.get(i));
                tagButton.setTag(selectedIdList.get(i));

                mainBinding.flowLayout.addView(tagButton);
                // The scroll is posted 500 ms later so the new chip has been laid out before
                // scrolling to the bottom. One post is queued per chip.
                mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainBinding.scrollViewFlow.fullScroll(View.FOCUS_DOWN);
                    }
                }, 500);

                // Tapping a chip removes it, re-checks the empty state, re-runs the search with
                // the current box text and recomputes the chip-area height for the new chip count.
                tagButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainBinding.flowLayout.removeView(v);
                        checkIfThereAreTags();
                        search(searchEditText.getText().toString());
                        fixOrUnfixRecyclerViewSize();
                    }
                });
            }
        }
    }

    // Checks whether the tag keyword already exists in the API results, so the create button can be disabled
    private boolean checkIfTagAlreadyExists(String tagName, List<KeywordResponse> list) {

        // A linear, case-sensitive exact match; an empty list gives false.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(tagName)) {
                return true;
            }
        }
        return false;
    }

    private void setClickListenerCreateTagButton() {
        mainBinding.createTagLayoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building, signing or sending the request is logged and
                // swallowed, so a click cannot crash the activity.
                try {
                    createTagRequest();
                } catch (Exception e) {
                    Log.d("FCK", e.getMessage());
                }
            }
        });
    }

    //Create Tags
    private void createTagRequest() throws Exception {
        // The body becomes {"attributes":{"locale":"en","name":"rice"},"type":"tag"} for an
        // English device after typing "rice". The name is the trimmed text as typed, not
        // upper-cased.
        JsonObject attributes_tag = new JsonObject();

        JsonObject locale_name = new JsonObject();
        locale_name.addProperty("locale", Locale.getDefault().getLanguage());
        locale_name.addProperty("name", searchText);
        attributes_tag.add("attributes", locale_name);
        attributes_tag.addProperty("type", "tag");

        // The HMAC-SHA1 signature is computed over the same attributes_tag.toString() sent as the
        // body. Changing the JSON after this line would make the signature and the body disagree.
        String xSignature = GeneratorSHA1.hmacSha1(attributes_tag.toString(), apiXSignature);
        // Null when no token is stored in preferences.
        String authorizationToken = prefs.getString("TOKEN", null);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), attributes_tag.toString());

        Call<KeywordsResponse> call = service.createTag(xSignature, authorizationToken, body);
        // Queued so that resetList and the retry swap can track it like a search call.
        queue.addCallToQueue(call);

        call.enqueue(new Callback<KeywordsResponse>() {
            int retryCount = 0;

            @Override
            public void onResponse(Call<KeywordsResponse> call, Response<KeywordsResponse> response) {

                // On success, the first returned tag becomes a new chip with its server id and
                // name. A non-2xx reply does nothing here.
                if (response.isSuccessful()) {

                    KeywordsResponse serializedResponse = response.body();
                    LayoutInflater mInflater = LayoutInflater.from(context);
                    LinearLayout tagButton = (LinearLayout) mInflater.inflate(R.layout.keyword_flow_viewholder, mainBinding.flowLayout, false);
                    TextView tagText = (TextView) tagButton.findViewById(R.id.tag_text);
                    tagText.setText(serializedResponse.getList().get(0).getName());
                    tagButton.setTag(serializedResponse.getList().get(0).getTagId());

                    mainBinding.flowLayout.addView(tagButton);
                    mainBinding.scrollViewFlow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainBinding.scrollViewFlow.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 500);

                    tagButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainBinding.flowLayout.removeView(v);
                            checkIfThereAreTags();
                            search(searchEditText.getText().toString());
                            fixOrUnfixRecyclerViewSize();
                        }
                    });
                    // Greys out the create card, since the typed tag now exists.
                    setExistsCreateTagButton();

                    queue.removeCallFromQueue(call);

                }
            }

            @Override
            public void onFailure(Call<KeywordsResponse> call, Throwable t) {
                Log.d("CALLBACK", t.getMessage() + "");
                if (t.getMessage() == null || !t.getMessage().equals("Socket closed") && !t.getMessage().equals("Canceled")) {
                    Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                    // Unlike the search retry, this one does not check the queue size, so it
                    // retries up to three times even after the queue was cleared.
                    if (retryCount++ < 3) {
                        Call<KeywordsResponse> clone = call.clone();
                        queue.removeCallFromQueue(call);
                        queue.addCallToQueue(clone);
                        clone.enqueue(this);
                    } else {
                        ImprovedToaster.createToast(KeywordActivity.this, context, R.string.error_problem_internet, true);
                        queue.removeCallFromQueue(call);
                    }
                }
            }

        });
    }

    private void setExistsCreateTagButton() {
        // Shows placeholder_one, the quoted search text and placeholder_two. The card is made
        // unclickable and grey, so the same tag cannot be created twice.
        mainBinding.createTagText.setText(getResources().getString(R.string.keyword_placeholder_one) + " \"" + searchText + "\" " + getResources().getString(R.string.keyword_placeholder_two));
        mainBinding.createTagLayoutCard.setClickable(false);
        mainBinding.createTagLayoutCard.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
    }

    private void setNotExistsCreateTagButton() {
        // Shows the placeholder text followed by the quoted search text, and makes the card
        // clickable with the accent colour.
        mainBinding.createTagText.setText(getResources().getString(R.string.keyword_placeholder) + " \"" + searchText + "\"");
        mainBinding.createTagLayoutCard.setClickable(true);
        mainBinding.createTagLayoutCard.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    private void fixRecyclerViewSizer() {
        // Caps the chip area at the first chip's height plus 12 px; a 40 px chip gives 52 px. It
        // needs at least one chip, which fixOrUnfixRecyclerViewSize guarantees by calling it only
        // with more than one.
        LinearLayout layout = (LinearLayout) mainBinding.flowLayout.getChildAt(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layout.getHeight() + 12);
        params.addRule(RelativeLayout.BELOW, R.id.appbarLayout);
        mainBinding.scrollViewFlow.setLayoutParams(params);
    }

    private void unfixRecyclerViewSizer() {
        // Restores wrap-content height, keeping the view below the app bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.appbarLayout);
        mainBinding.scrollViewFlow.setLayoutParams(params);
    }


    //If there are more than one view in Flow Layout, the flowlayout size
    //will be fixed, so that it won't overlap with the outerscrollview
    public void fixOrUnfixRecyclerViewSize() {
        // The height is fixed only when there is more than one chip and the results list is open.
        // For example, 3 chips with the list open are capped; 1 chip, or a closed list, wraps.
        if (mainBinding.flowLayout.getChildCount() > 1 && mainBinding.recyclerViewLayout.getVisibility() == View.VISIBLE) {
            fixRecyclerViewSizer();
        } else {
            unfixRecyclerViewSizer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the recycler view when the activity is destroyed.
        mainBinding.recyclerView.setAdapter(null);
    }

    /**
     * Exposes the adapter and, below, the binding to code outside the activity.
     */
    public KeywordRecyclerViewAdapter getAdapter() {
        return recyclerAdapter;
    }

    public KeywordActivityBinding getBinding() {
        return mainBinding;
    }


}
