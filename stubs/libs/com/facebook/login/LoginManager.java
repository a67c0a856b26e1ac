// Stand-in for the Facebook SDK's LoginManager: logOut forgets the account the stand-in keeps
// (FacebookAccount), so its token no longer answers GraphRequest.
package com.facebook.login;

import com.facebook.FacebookAccount;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        FacebookAccount.forget();
    }
}
