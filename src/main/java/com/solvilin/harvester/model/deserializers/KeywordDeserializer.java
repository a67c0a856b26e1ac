/*
 * Builds a KeywordsResponse from a response whose data is either an array of tag translations or a
 * single tag object carrying its translations. Both shapes produce KeywordResponse entries with a
 * translation id, name, tag id and locale, but read each field from a different place. The status
 * message and code are copied first in both cases.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.keyword.KeywordResponse;
import com.solvilin.harvester.model.keyword.KeywordsResponse;

import java.lang.reflect.Type;

public class KeywordDeserializer extends BaseDeserializer implements JsonDeserializer<KeywordsResponse> {
    public KeywordsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        KeywordsResponse list = new KeywordsResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        list.setMessage(getString("message", statusObject));
        list.setCode(getString("code", statusObject));
        // The shape of data picks the branch; anything that is not an array must be an object, or
        // getAsJsonObject throws.
        boolean isJsonArray = jsonObject.get("data").isJsonArray();
        if (isJsonArray) {
            JsonArray jsonListings = jsonObject.get("data").getAsJsonArray();
            for (JsonElement jsonElement : jsonListings) {
                KeywordResponse tag = new KeywordResponse();
                JsonObject mainJsonObject = jsonElement.getAsJsonObject();
                // Attributes
                JsonObject attributesObject = mainJsonObject.get("attributes").getAsJsonObject();
                // Here each element is a translation: its own id is the translation id, and the
                // tag id comes from tag_id in its attributes.
                tag.setTranslationId(getString("id", mainJsonObject));
                tag.setName(getString("name", attributesObject));
                tag.setTagId(getString("tag_id", attributesObject));
                tag.setLocale(getString("locale", attributesObject));
                list.addTag(tag);
            }
        } else {
            // Single-tag form: the tag id comes from data.id, and the name from the tag's
            // attributes rather than from the translation.
            KeywordResponse tag = new KeywordResponse();
            JsonObject mainJsonObject = jsonObject.get("data").getAsJsonObject();
            JsonObject attributesObject = mainJsonObject.get("attributes").getAsJsonObject();
            // Only the first translation is used, and an empty translations array makes get(0)
            // throw.
            JsonObject translationsObject = attributesObject.get("translations").getAsJsonArray().get(0).getAsJsonObject();
            JsonObject translationsAttributesObject = translationsObject.get("attributes").getAsJsonObject();
            tag.setTranslationId(getString("id", translationsObject));
            tag.setName(getString("name", attributesObject));
            tag.setTagId(getString("id", mainJsonObject));
            tag.setLocale(getString("locale", translationsAttributesObject));
            // This branch always yields a list with exactly one entry.
            list.addTag(tag);
        }
        return list;
    }
}
