/*
 * Signs a user in with Facebook and exchanges the Facebook profile for an app account. onCreate
 * sets up the layout, a looping image animation, a language toggle, a FAQ web view and a version
 * label. It also routes a custom button to the SDK login button. After a successful Facebook
 * login, a Graph request reads id, name and email, and logInFacebook posts a signed JSON body to
 * the service, retrying network failures. On success it stores the account in prefs and opens
 * TrainingVideosActivity. context, prefs, service, queue, apiXSignature, checkConnection and
 * freeMemory are inherited, not declared here.
 */
package com.solvilin.harvester.controller.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.thefinestartist.finestwebview.FinestWebView;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.MasterActivity;
import com.solvilin.harvester.controller.drawer.training.TrainingVideosActivity;
import com.solvilin.harvester.databinding.LoginActivityBinding;
import com.solvilin.harvester.model.login.UserResponse;
import com.solvilin.harvester.widgets.util.GeneratorSHA1;
import com.solvilin.harvester.widgets.util.ImprovedToaster;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends MasterActivity {

    private LoginActivityBinding mainBinding;
    /**
     * Created in onCreate before setFacebookStuff registers the login callback on it;
     * onActivityResult feeds it the SDK result, and onDestroy clears it.
     */
    private CallbackManager callbackManager;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so AppCompat
        // can use vector drawables referenced through resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBinding = DataBindingUtil.setContentView(this, R.layout.login_activity);
        // Must exist before setFacebookStuff, which registers the callback with it.
        callbackManager = CallbackManager.Factory.create();
        runImageAnimation();
        setFacebookStuff();
        initFlag();
        initVersion();
        initFaqButton();
        linkFacebookButtons();
    }

    private void initVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // Shows the package versionName with a "V" prefix, e.g. "1.2" becomes "V1.2"; if the
            // lookup throws, the label is left unset and the error is only logged.
            mainBinding.version.setText("V" + version);
        } catch (Exception e) {
            Log.d("FCK", e.getMessage());
        }
    }

    /**
     * The flag shows the current default language: Thai for "th", the UK flag for anything else.
     * Each click flips between "th" and "en" by checking the default at click time. Example: a
     * default of "de" shows the UK flag, and the first click switches to Thai.
     */
    private void initFlag() {
        if (Locale.getDefault().getLanguage().equals("th")) {
            mainBinding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thailand));
        } else {
            mainBinding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_uk));
        }
        mainBinding.flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Locale.getDefault().getLanguage().equals("th")) {
                    mainBinding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_uk));
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    // Updating the resource configuration makes later string lookups on this
                    // Context use the new locale.
                    Configuration c = context.getResources().getConfiguration();
                    c.locale = locale;
                    context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());
                } else {
                    mainBinding.flagButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thailand));
                    Locale locale = new Locale("th");
                    Locale.setDefault(locale);
                    Configuration c = context.getResources().getConfiguration();
                    c.locale = locale;
                    context.getResources().updateConfiguration(c, context.getResources().getDisplayMetrics());
                }
                // Views already inflated keep the strings they resolved earlier, so these three
                // texts are set again to pick up the new language.
                mainBinding.underTitleImage.setText(R.string.under_title);
                mainBinding.loginButtonText.setText(R.string.facebook);
                mainBinding.textfaq.setText(R.string.faq);
                // Saves the chosen code, "th" or "en", under the LOCALE key.
                prefs.edit().putString("LOCALE", Locale.getDefault().getLanguage()).apply();
            }
        });

    }

    private void runImageAnimation() {
        // Loops frames of 3000, 200, 2000, 200, 200 and 200 ms, so one cycle is 5800 ms and the
        // second image only flashes briefly between longer holds of the first.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_1), 3000);
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_2), 200);
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_1), 2000);
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_2), 200);
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_1), 200);
        animation.addFrame(ContextCompat.getDrawable(context, R.drawable.cat_image_2), 200);
        animation.setOneShot(false);
        mainBinding.catImage.setImageDrawable(animation);
        animation.start();
    }

    private void initFaqButton() {
        mainBinding.faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the FAQ in an in-app web view styled with the app colours; the current
                // language code is appended as the locale query value, e.g. "th".
                new FinestWebView.Builder(context).toolbarColorRes(R.color.colorPrimary)
                        .iconDefaultColor(ContextCompat.getColor(context, R.color.white))
                        .titleColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .urlColor(ContextCompat.getColor(context, R.color.white))
                        .progressBarColor(ContextCompat.getColor(context, R.color.white))
                        .statusBarColorRes(R.color.colorPrimary)
                        .swipeRefreshColor(ContextCompat.getColor(context, R.color.colorAccent))
                        .show("http://app.example/faq?locale=" + Locale.getDefault().getLanguage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook SDK never delivers the login outcome to the
        // callback registered in setFacebookStuff.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void linkFacebookButtons() {
        mainBinding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible custom button only triggers the SDK login button, so the SDK flow
                // runs behind the app's own look.
                mainBinding.loginFacebookButton.performClick();
            }
        });
    }

    private void setFacebookStuff() {
        // If checkConnection() is false at creation, neither the email permission nor the callback
        // is set up here.
        if (checkConnection()) {
            mainBinding.loginFacebookButton.setReadPermissions("email");
            mainBinding.loginFacebookButton.registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            // Asks the Graph API for the logged-in user's profile asynchronously;
                            // the fields parameter set below limits the reply to id, name and
                            // email.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            try {
                                                mainBinding.loginButtonText.setText(context.getResources().getString(R.string.redirecting));
                                                final String userId = object.getString("id");
                                                final String name = object.getString("name");
                                                String email = userId + "@facebook.com";
                                                if (!object.isNull("email"))
                                                    email = object.getString("email");

                                                // A missing id or name, a null object, or an
                                                // exception from logInFacebook all land in the
                                                // catch, which shows an error toast and restores the
                                                // button text.
                                                logInFacebook(name, userId, email);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ImprovedToaster.createToast(LoginActivity.this, context, R.string.error_problem_internet, true);
                                                mainBinding.loginButtonText.setText(R.string.facebook);
                                            }
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,email");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        // Cancel and error are ignored: no message is shown and the screen stays
                        // as it was.
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });
        }
    }

    /**
     * Builds {"attributes":{email,name,provider,type,uid},"type":"user"} and posts it with an
     * HMAC-SHA1 signature header. The call is tracked in queue, and each branch that ends the
     * request removes it.
     */
    public void logInFacebook(final String name, final String userId, final String email) throws Exception {

        JsonObject main_tag = new JsonObject();
        JsonObject attributes_tag = new JsonObject();

        attributes_tag.addProperty("email", email);
        attributes_tag.addProperty("name", name);
        attributes_tag.addProperty("provider", "facebook");
        attributes_tag.addProperty("type", "Harvester");
        attributes_tag.addProperty("uid", userId);

        main_tag.add("attributes", attributes_tag);
        main_tag.addProperty("type", "user");

        // The signature covers the same main_tag.toString() that becomes the request body, so both
        // must be built from one unchanged object or the signature no longer matches the bytes
        // sent.
        String x_signature = GeneratorSHA1.hmacSha1(main_tag.toString(), apiXSignature);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), main_tag.toString());
        final Call<UserResponse> call = service.loginUserFacebook(x_signature, body);
        queue.addCallToQueue(call);

        call.enqueue(new Callback<UserResponse>() {

            // This callback instance is passed again to each clone, so the counter persists across
            // retries of one login attempt.
            int retryCount = 0;

            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // On a 2xx reply: open the training videos with an arrow, drop the call from the
                // queue, store the returned id and token with the profile, then close the login
                // screen.
                if (response.isSuccessful()) {
                    Intent intent = new Intent(context, TrainingVideosActivity.class);
                    intent.putExtra("showArrow", true);
                    startActivity(intent);
                    queue.removeCallFromQueue(call);
                    saveCredentialsInMemory(response.body().getId(), response.body().getToken(), name, email, userId);
                    ImprovedToaster.createToast(LoginActivity.this, context, R.string.login_done, false);
                    finish();
                } else {
                    // A non-2xx reply is not retried; only network-level failures reach the retry
                    // logic below.
                    ImprovedToaster.createToast(LoginActivity.this, context, R.string.error_problem_internet, true);
                    mainBinding.loginButtonText.setText(R.string.facebook);
                    queue.removeCallFromQueue(call);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {

                Log.d("CALLBACK", t.getMessage() + "");
                // Failures whose message is "Socket closed" or "Canceled" are treated as
                // deliberate stops and produce no retry or toast.
                if (t.getMessage() != null && (t.getMessage().equals("Socket closed") || t.getMessage().equals("Canceled"))) {
                } else {
                    Log.v("CALLBACK", "Retrying... (" + retryCount + " out of 3)");
                    // Post-increment: the checks see 0, 1 and 2 and retry, then 3 stops, so there
                    // are four attempts in all; the log prints the count before increment.
                    if (retryCount++ < 3) {
                        // A Retrofit Call can run only once, so a clone is made and swapped into
                        // the queue in place of the spent call.
                        Call<UserResponse> cloned = call.clone();
                        queue.removeCallFromQueue(call);
                        queue.addCallToQueue(cloned);
                        cloned.enqueue(this);
                    } else {
                        ImprovedToaster.createToast(LoginActivity.this, context, R.string.error_problem_internet, true);
                        queue.removeCallFromQueue(call);
                    }
                }

            }
        });
    }

    /**
     * Stores five values, each with its own edit and asynchronous apply, under ID, TOKEN, NAME,
     * MAIL and FACEBOOKID; fID is the Facebook user id.
     */
    private void saveCredentialsInMemory(int id, String token, String username, String mail, String fID) {
        prefs.edit().putInt("ID", id).apply();
        prefs.edit().putString("TOKEN", token).apply();
        prefs.edit().putString("NAME", username).apply();
        prefs.edit().putString("MAIL", mail).apply();
        prefs.edit().putString("FACEBOOKID", fID).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the callback manager and detaches the animation, images and backgrounds from the
        // views before calling the inherited freeMemory.
        callbackManager = null;
        mainBinding.catImage.setImageDrawable(null);
        mainBinding.flagButton.setImageDrawable(null);
        mainBinding.titleImage.setImageDrawable(null);
        mainBinding.loginFacebookButton.setBackground(null);
        mainBinding.faqButton.setBackground(null);
        mainBinding.loginLayout.setBackground(null);
        freeMemory();
    }
}
