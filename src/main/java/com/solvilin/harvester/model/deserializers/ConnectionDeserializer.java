/*
 * Reads a connection response into a ConnectionResponse, taking message and code from status and
 * the connection id from data.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.connection.ConnectionResponse;

import java.lang.reflect.Type;

public class ConnectionDeserializer extends BaseDeserializer implements JsonDeserializer<ConnectionResponse> {
    public ConnectionResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ConnectionResponse response = new ConnectionResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        response.setMessage(getString("message", statusObject));
        response.setCode(getString("code", statusObject));
        // data must be an object with an id, and getAsString accepts a numeric id, so 42 is stored
        // as "42".
        response.setConnectionId(jsonObject.get("data").getAsJsonObject().get("id").getAsString());
        return response;
    }
}
