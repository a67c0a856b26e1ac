// Stand-in for the Facebook SDK's AccessToken: the token that the stand-in's sign-in screen
// (FacebookActivity) handed out for the signed-in account. GraphRequest answers only for the
// token of the account that is currently kept.
package com.facebook;

public class AccessToken {

    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
