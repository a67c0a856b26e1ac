/*
 * Converts a search response into a ListingsSearchResponse. The status block's message and code
 * are always copied. Each element of a "data" array then becomes a ListingSearchResponse holding
 * id, market name and coordinates. There is no language choice: "market_name" is read straight
 * from each element's attributes.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.listingsearch.ListingSearchResponse;
import com.solvilin.harvester.model.listingsearch.ListingsSearchResponse;

import java.lang.reflect.Type;
import java.util.Iterator;

public class ListingSearchDeserializer extends BaseDeserializer implements
        JsonDeserializer<ListingsSearchResponse> {
    @Override
    public ListingsSearchResponse deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {
        ListingsSearchResponse list = new ListingsSearchResponse();
        JsonObject jsonObject = json.getAsJsonObject();


        JsonObject statusObject = jsonObject.get("status")
                .getAsJsonObject();
        list.setMessage(getString("message", statusObject));
        list.setCode(getString("code", statusObject));


        // When "data" is not an array, no search entries are added and only the status is
        // returned, but the key must still be present.
        boolean isJsonArray = jsonObject.get("data")
                .isJsonArray();

        if (isJsonArray) {

            JsonArray jsonListings = jsonObject.get("data")
                    .getAsJsonArray();
            Iterator<JsonElement> jsonElementIterator = jsonListings
                    .iterator();

            while (jsonElementIterator.hasNext()) {
                ListingSearchResponse search = new ListingSearchResponse();
                JsonElement jsonElement = jsonElementIterator.next();
                JsonObject mainJsonObject = jsonElement.getAsJsonObject();
                JsonObject attributesObject = mainJsonObject.get("attributes")
                        .getAsJsonObject();


                // The id is read as a string from the element itself, and latitude and longitude
                // are kept as the strings read.
                search.setId(getString("id", mainJsonObject));
                search.setName(getString("market_name",
                        attributesObject));
                search.setLat(getString("latitude",
                        attributesObject));
                search.setLng(getString("longitude",
                        attributesObject));


                list.addSearch(search);

            }
        }
        return list;
    }

}
