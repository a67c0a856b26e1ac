/*
 * Builds a CreateResponse from the status message and code, and from the optional data object,
 * which gives the listing id and its connections.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.create.CreateResponse;

import java.lang.reflect.Type;

public class CreateDeserializer extends BaseDeserializer implements JsonDeserializer<CreateResponse> {
    public CreateResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CreateResponse createResponse = new CreateResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        createResponse.setMessage(getString("message", statusObject));
        createResponse.setCode(getString("code", statusObject));
        // has() is also true for an explicit "data": null, so the JsonNull check below is what
        // keeps getAsJsonObject from throwing.
        if (jsonObject.has("data")) {
            JsonElement element = jsonObject.get("data");
            if (!(element instanceof JsonNull)) {
                JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                JsonObject attributesObject = dataObject.get("attributes").getAsJsonObject();
                // The id comes from the data object itself, not from its attributes, and is 0 when
                // it is absent.
                createResponse.setListingId(getInt("id", dataObject));
                // Connections are keyed by lowercased kind, each mapped to [data value or "",
                // connection id].
                createResponse.setConnections(getMapWithArray("connections", "kind", "data", attributesObject));
            }
        }
        return createResponse;
    }
}
