/*
 * Builds a CategoriesResponse from a response holding a status object and a data array. It copies
 * message and code from status, then turns each data element into one CategoryResponse, taking the
 * group id and depth from its attributes and the names from its translations. Only the "th" and
 * "en" translations are read; other locales are ignored.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.category.CategoryResponse;

import java.lang.reflect.Type;

public class CategoryDeserializer extends BaseDeserializer implements JsonDeserializer<CategoriesResponse> {
    public CategoriesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CategoriesResponse list = new CategoriesResponse();
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        list.setMessage(getString("message", statusObject));
        list.setCode(getString("code", statusObject));
        JsonArray jsonListings = jsonObject.get("data").getAsJsonArray();
        for (JsonElement jsonElement : jsonListings) {
            CategoryResponse category = new CategoryResponse();
            JsonObject mainJsonObject = jsonElement.getAsJsonObject();
            // Attributes
            JsonObject attributesObject = mainJsonObject.get("attributes").getAsJsonObject();
            // getString turns a missing or null ancestry into "", which makes parseInt fail and
            // falls into the catch below.
            String stringInt = getString("ancestry", attributesObject);
            try {
                category.setCategoryGroupId(Integer.parseInt(stringInt));
            } catch (Exception e) {
                // ancestry may be empty or not a number; the group id is then left unset
            }
            // getInt returns 0 when ancestry_depth is absent or null.
            category.setAncestryDepth(getInt("ancestry_depth", attributesObject));
            // Translations
            JsonArray translations = attributesObject.get("translations").getAsJsonArray();
            for (JsonElement element : translations) {
                JsonObject object = element.getAsJsonObject();
                // Translations, attributes
                JsonObject attributesTranslationObject = object.get("attributes").getAsJsonObject();
                String locale = attributesTranslationObject.get("locale").getAsString();
                // Both locales set categoryId from their own category_id, so the last "th" or "en"
                // translation in the array decides it.
                if (locale.equals("th")) {
                    category.setCategoryNameThai(getString("name", attributesTranslationObject));
                    category.setCategoryId(getInt("category_id", attributesTranslationObject));
                } else if (locale.equals("en")) {
                    category.setCategoryName(getString("name", attributesTranslationObject));
                    category.setCategoryId(getInt("category_id", attributesTranslationObject));
                }
            }
            // A category is added even when no translation matched, leaving its names and id
            // unset.
            list.addCategory(category);
        }
        return list;
    }
}
