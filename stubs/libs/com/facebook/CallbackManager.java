// Stand-in for the Facebook SDK's CallbackManager: the app forwards onActivityResult to it; the
// result of the stand-in's sign-in screen (FacebookActivity, REQUEST_CODE) becomes onSuccess with
// a LoginResult or onCancel on the callback LoginButton.registerCallback registered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Called by LoginButton.registerCallback. */
    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** True when the result was the sign-in screen's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FacebookActivity.REQUEST_CODE) {
            return false;
        }
        if (loginCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN))));
            } else {
                loginCallback.onCancel();
            }
        }
        return true;
    }
}
