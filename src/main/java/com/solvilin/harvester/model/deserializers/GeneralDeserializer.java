/*
 * Reads a generic response whose status is either an object with message and code, or a bare value
 * stored as the message.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.general.GeneralResponse;

import java.lang.reflect.Type;

public class GeneralDeserializer extends BaseDeserializer implements JsonDeserializer<GeneralResponse> {
    public GeneralResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GeneralResponse generalResponse = new GeneralResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing status member makes get return null, so this line throws rather than taking
        // either branch.
        if (jsonObject.get("status").isJsonObject()) {
            JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
            generalResponse.setMessage(getString("message", statusObject));
            generalResponse.setCode(getString("code", statusObject));
        } else {
            // For {"status":"ok"} the message becomes "ok" and the code stays unset.
            generalResponse.setMessage(jsonObject.get("status").getAsString());
        }
        return generalResponse;
    }
}
