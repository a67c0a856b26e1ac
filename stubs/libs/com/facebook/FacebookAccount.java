// Stand-in for the account that the Facebook SDK keeps after a sign-in (it has no counterpart
// among the SDK's public classes): id, name, email and token of the account signed in on the
// stand-in's sign-in screen, kept in the stand-in's own SharedPreferences. The id is derived from
// the email (from the name when the account has none), so the same email always gets the same id.
// GraphRequest reads the account, LoginManager.logOut forgets it.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FacebookAccount {

    public static final String PREFS_NAME = "com.facebook.standin.account";

    private final String id;
    private final String name;
    private final String email;
    private final String token;

    private FacebookAccount(String id, String name, String email, String token) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.token = token;
    }

    /** Keeps the account with a fresh token and returns it; email may be null. */
    static FacebookAccount signIn(String name, String email) {
        String id = idForEmail(email == null ? name : email);
        String token = UUID.randomUUID().toString();
        prefs().edit()
                .putString("id", id)
                .putString("name", name)
                .putString("email", email)
                .putString("token", token)
                .apply();
        return new FacebookAccount(id, name, email, token);
    }

    /** The kept account, or null when nobody is signed in. */
    static FacebookAccount current() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains("id")) {
            return null;
        }
        return new FacebookAccount(prefs.getString("id", null), prefs.getString("name", null),
                prefs.getString("email", null), prefs.getString("token", null));
    }

    public static void forget() {
        prefs().edit().clear().apply();
    }

    /** A numeric id, the same for the same email whatever its case or surrounding spaces. */
    public static String idForEmail(String email) {
        byte[] bytes = email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
        return String.valueOf(UUID.nameUUIDFromBytes(bytes).getMostSignificantBits() & Long.MAX_VALUE);
    }

    /**
     * LoginManager.logOut and GraphRequest get no Context from the app, so the stand-in reaches
     * its preferences through the process's Application.
     */
    private static SharedPreferences prefs() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    String getId() {
        return id;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }

    String getToken() {
        return token;
    }
}
