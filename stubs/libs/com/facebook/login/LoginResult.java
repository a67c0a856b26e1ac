// Stand-in for the Facebook SDK's LoginResult: what a successful sign-in on the stand-in's screen
// hands to FacebookCallback.onSuccess, i.e. the account's AccessToken.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
