// Stand-in for the Facebook SDK's GraphResponse: the answer of a GraphRequest, here only the
// JSON object it carries (null when no account is signed in).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
