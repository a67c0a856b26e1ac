// Stand-in for the Facebook SDK's GraphRequest, only the "me" request: executeAsync answers, on
// the main thread, the fields asked for in the "fields" parameter (id, name, email; id and name
// when none are asked for; no email when the account has none) of the account the stand-in keeps,
// as a JSONObject. A token that is not the kept account's (e.g. after LoginManager.logOut) gets a
// null object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = answerMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject answerMe() {
        FacebookAccount account = FacebookAccount.current();
        if (account == null || accessToken == null || !account.getToken().equals(accessToken.getToken())) {
            return null;
        }
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        JSONObject object = new JSONObject();
        try {
            if (fields.contains("id")) {
                object.put("id", account.getId());
            }
            if (fields.contains("name")) {
                object.put("name", account.getName());
            }
            if (fields.contains("email") && account.getEmail() != null) {
                object.put("email", account.getEmail());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
