/*
 * Builds a RegionResponse from the status block and the first element of a "data" array. The
 * region id comes from that element, and its name and coordinates come from the element's
 * attributes.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.map.RegionResponse;

import java.lang.reflect.Type;

public class RegionDeserializer extends BaseDeserializer implements
        JsonDeserializer<RegionResponse> {
    @Override
    public RegionResponse deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        RegionResponse regionResponse = new RegionResponse();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        regionResponse.setCode(getString("code", statusObject));
        regionResponse.setMessage(getString("message", statusObject));

        JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
        // Only the first element is read and any others are ignored; an empty array makes get(0)
        // throw IndexOutOfBoundsException.
        JsonElement jsonElement = dataArray.get(0);
        JsonObject mainJsonObject = jsonElement.getAsJsonObject();
        JsonObject attributesObject = mainJsonObject.get("attributes").getAsJsonObject();

        regionResponse.setId(getInt("id", mainJsonObject));
        regionResponse.setName(getString("name", attributesObject));
        // Coordinates are read as doubles here, while the listing deserializers keep them as
        // strings.
        regionResponse.setLat(getDouble("latitude", attributesObject));
        regionResponse.setLng(getDouble("longitude", attributesObject));
        return regionResponse;
    }

}
