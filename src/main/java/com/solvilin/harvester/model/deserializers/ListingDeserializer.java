/*
 * Turns a listings API response into a ListingsResponse. It reads the paging counters and the
 * status block first, then branches on the shape of "data". An array yields one compact
 * ListingResponse per element for list display: name, description, owner, state flags, main phone,
 * coordinates, logo and region. A single object yields one detailed ListingResponse with every
 * connection kind, tags, category and photos. Both branches use the same rule for choosing Thai or
 * English text. In both, a logo's "image_data" is a JSON document stored as a string and is parsed
 * a second time.
 */
package com.solvilin.harvester.model.deserializers;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.model.listing.ListingsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Every field is read by hand through the inherited getters, and the JsonDeserializationContext
 * passed in is never used.
 */
public class ListingDeserializer extends BaseDeserializer implements
        JsonDeserializer<ListingsResponse> {
    @Override
    public ListingsResponse deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        ListingsResponse list = new ListingsResponse();
        JsonObject jsonObject = json.getAsJsonObject();

        // The counters are read before any branching, so they are set whatever shape "data" has.
        list.setTotalDocuments(getInt("total_documents", jsonObject));
        list.setTotalCountPersonal(getInt("total_count", jsonObject));
        list.setResultPerPage(getInt("result_per_page", jsonObject));
        list.setNumberOfSearchResult(getInt("number_of_search_result",
                jsonObject));
        // Current and next page are kept as strings, unlike the integer counters above.
        list.setCurrentPage(getString("current_page", jsonObject));
        list.setNextPage(getString("next_page", jsonObject));


        // "status" must be present as an object; getAsJsonObject throws otherwise and the whole
        // parse fails.
        JsonObject statusObject = jsonObject.get("status")
                .getAsJsonObject();
        list.setMessage(getString("message", statusObject));
        list.setCode(getString("code", statusObject));


        // An array here yields one summary listing per element; anything else is read as a single
        // object and yields one detailed listing.
        boolean isJsonArray = jsonObject.get("data")
                .isJsonArray();

        if (isJsonArray) {

            JsonArray jsonListings = jsonObject.get("data")
                    .getAsJsonArray();
            Iterator<JsonElement> jsonElementIterator = jsonListings
                    .iterator();

            while (jsonElementIterator.hasNext()) {
                ListingResponse listing = new ListingResponse();
                JsonElement jsonElement = jsonElementIterator.next();
                // Each element must be an object with an "attributes" object, while the listing id
                // sits on the element itself, beside "attributes".
                JsonObject mainJsonObject = jsonElement.getAsJsonObject();
                JsonObject attributesObject = mainJsonObject.get("attributes")
                        .getAsJsonObject();

                listing.setListingId(getInt("id", mainJsonObject));

                JsonArray translationsArray = attributesObject.get("translations")
                        .getAsJsonArray();
                Iterator<JsonElement> translationsIterator = translationsArray.iterator();

                // The two names are tracked separately so the fallback after the loop can choose
                // between them whatever order the translations arrive in.
                String thaiMarketName = null;
                String englishMarketName = null;
                while (translationsIterator.hasNext()) {
                    JsonElement element = translationsIterator.next();
                    JsonObject object = element.getAsJsonObject();
                    JsonObject attributesTranslationObject = object.get("attributes").getAsJsonObject();

                    String locale = attributesTranslationObject.get("locale").getAsString();

                    // Thai text is taken only when the device language is Thai; on any other
                    // device the Thai entry is ignored and thaiMarketName stays null.
                    if (locale.equals("th") && Locale.getDefault().getLanguage().equals("th")) {
                        thaiMarketName = getString("market_name", attributesTranslationObject);
                        listing.setMarketName(thaiMarketName);
                        listing.setDescription(getString("short_description", attributesTranslationObject));
                    }

                    // The English name is always kept as a fallback, but the English description
                    // is used only on non-Thai devices, so it never overwrites a Thai description.
                    if (locale.equals("en")) {

                        englishMarketName = getString("market_name", attributesTranslationObject);

                        if (!Locale.getDefault().getLanguage().equals("th")) {
                            listing.setDescription(getString("short_description", attributesTranslationObject));
                        }
                    }


                }

                // Example: device language "en" with th and en translations leaves thaiMarketName
                // null, so the English name is used. Device "th" with an empty Thai market_name
                // also falls back to English but keeps the Thai description. With no English entry
                // the market name becomes null.
                if (thaiMarketName == null || TextUtils.isEmpty(thaiMarketName)) {
                    listing.setMarketName(englishMarketName);
                }

                // Only the first entry of "user_ids" supplies the user id, and an empty array
                // leaves it unset. The key must be present because the array's size is read
                // directly.
                JsonArray userArray = attributesObject.getAsJsonArray("user_ids");
                if (userArray.size() > 0) {
                    JsonObject userObject = userArray.get(0).getAsJsonObject();
                    listing.setUserId(userObject.get("id").getAsInt());
                }

                // current_state sets at most one of three flags: "" or "draft" sets incomplete,
                // "completed" sets complete, and "public" or "verified" sets verified. Any other
                // value sets none of them.
                String state = getString("current_state",
                        attributesObject);

                if (state.equals("") || state.equals("draft")) {
                    listing.setIncomplete(true);
                } else if (state.equals("completed")) {
                    listing.setComplete(true);
                } else if (state.equals("public") || state.equals("verified")) {
                    listing.setVerified(true);
                }

                // The "connections" key must be present; only an explicit JSON null skips this
                // block.
                if (!attributesObject.get("connections").isJsonNull()) {

                    JsonArray connectionsArray = (attributesObject
                            .get("connections")).getAsJsonArray();
                    Iterator<JsonElement> connectionsIterator = connectionsArray
                            .iterator();

                    while (connectionsIterator.hasNext()) {

                        JsonElement connectionsElement = connectionsIterator
                                .next();

                        JsonObject mainConnectionObject = connectionsElement
                                .getAsJsonObject();
                        JsonObject attributesConnectionsObject = mainConnectionObject
                                .get("attributes").getAsJsonObject();
                        String kind = getString("kind",
                                attributesConnectionsObject);
                        String connectionName;
                        boolean main = getBoolean("main",
                                attributesConnectionsObject);
                        connectionName = getString("data",
                                attributesConnectionsObject);
                        // The summary keeps only the main phone. Other kinds and non-main phones
                        // are read but dropped, and if several main phones appear the last one
                        // wins.
                        if (main && kind.equals("Phone")) {
                            listing.setMainPhone(connectionName);

                        }

                    }


                }

                // Coordinates are stored as the strings read, with no numeric parsing.
                listing.setLongitude(getString("longitude",
                        attributesObject));
                listing.setLatitude(getString("latitude",
                        attributesObject));


                // "logo" may be JSON null. When present, its "image_data" attribute is a JSON
                // document encoded as a string, so it is parsed again to reach "medium_image_url".
                if (!attributesObject.get("logo").isJsonNull()) {
                    JsonObject mainObject = attributesObject.get("logo")
                            .getAsJsonObject();
                    JsonObject attributesLogoObject = mainObject.get("attributes")
                            .getAsJsonObject();
                    String jsonString = getString("image_data", attributesLogoObject);
                    JsonParser parser = new JsonParser();
                    JsonObject parsedObject = parser.parse(jsonString).getAsJsonObject();
                    listing.setLogoURL(getString("medium_image_url", parsedObject));
                }

                // "region" has no null check, so every listing element must carry a region object
                // with attributes.
                JsonObject mainRegionObject = attributesObject.get("region")
                        .getAsJsonObject();
                JsonObject attributesRegionObject = mainRegionObject.get("attributes")
                        .getAsJsonObject();
                listing.setRegionName(getString("name", attributesRegionObject));

                list.addListing(listing);


            }
        } else {
            // A non-array "data" is read as one listing and gets the full detail set, including
            // connection ids, region id, tags, category and photos.
            ListingResponse listing = new ListingResponse();
            JsonObject mainJsonObject = jsonObject.get("data").getAsJsonObject();
            JsonObject attributesObject = mainJsonObject
                    .get("attributes").getAsJsonObject();

            listing.setListingId(getInt("id", mainJsonObject));

            if (!attributesObject.get("connections").isJsonNull()) {

                // Non-main connections of these four kinds go into these lists, while main ones go
                // into dedicated fields.
                ArrayList<String> phoneConnectionList = new ArrayList<>();
                ArrayList<String> mailConnectionList = new ArrayList<>();
                ArrayList<String> websiteConnectionList = new ArrayList<>();
                ArrayList<String> faxConnectionList = new ArrayList<>();
                JsonArray connectionsArray = (attributesObject
                        .get("connections")).getAsJsonArray();
                Iterator<JsonElement> connectionsIterator = connectionsArray
                        .iterator();

                while (connectionsIterator.hasNext()) {

                    JsonElement connectionsElement = connectionsIterator
                            .next();

                    JsonObject mainConnectionObject = connectionsElement
                            .getAsJsonObject();
                    JsonObject attributesConnectionsObject = mainConnectionObject
                            .get("attributes").getAsJsonObject();
                    // The connection id is read from the element itself, beside "attributes", and
                    // is stored next to every value read from it.
                    String connectionId = getString("id",mainConnectionObject);
                    String kind = getString("kind",
                            attributesConnectionsObject);
                    String connectionName;
                    boolean main = getBoolean("main",
                            attributesConnectionsObject);
                    connectionName = getString("data",
                            attributesConnectionsObject);
                    if (kind.equals("Phone")) {
                        if (main) {
                            listing.setMainPhone(connectionName);
                            listing.setMainPhoneId(connectionId);
                        } else {
                            // Each non-main phone adds two entries, its value then its id, so the
                            // list alternates. Two extra phones give [value1, id1, value2, id2],
                            // and readers must step through it in pairs. Email, website and fax
                            // below use the same layout.
                            phoneConnectionList.add(connectionName);
                            phoneConnectionList.add(connectionId);
                        }

                    } else if (kind.equals("Email")) {
                        if (main) {
                            listing.setMainMail(connectionName);
                            listing.setMainMailId(connectionId);
                        } else {
                            mailConnectionList.add(connectionName);
                            mailConnectionList.add(connectionId);
                        }
                    } else if (kind.equals("Website")) {
                        if (main) {
                            listing.setMainWebsite(connectionName);
                            listing.setMainWebsiteId(connectionId);
                        } else {
                            websiteConnectionList.add(connectionName);
                            websiteConnectionList.add(connectionId);
                        }
                    } else if (kind.equals("Fax")) {
                        if (main) {
                            listing.setMainFax(connectionName);
                            listing.setMainFaxId(connectionId);
                        } else {
                            faxConnectionList.add(connectionName);
                            faxConnectionList.add(connectionId);
                        }

                    } else if(kind.equals("Facebook")){
                        listing.setFacebook(connectionName);
                        listing.setFacebookId(connectionId);
                    } else if(kind.equals("Twitter")){
                        listing.setTwitter(connectionName);
                        listing.setTwitterId(connectionId);
                    } else if(kind.equals("Instagram")){
                        listing.setInstagram(connectionName);
                        listing.setInstagramId(connectionId);
                    } else if(kind.equals("Google_Plus")){
                        listing.setGoogle(connectionName);
                        listing.setGoogleId(connectionId);
                    }

                }

                // The four lists are set only when "connections" is not null; when set they may be
                // empty but are never null.
                listing.setPhoneNumbers(phoneConnectionList);
                listing.setEmails(mailConnectionList);
                listing.setWebsites(websiteConnectionList);
                listing.setFax(faxConnectionList);

            }

            listing.setLongitude(getString("longitude", attributesObject));
            listing.setLatitude(getString("latitude", attributesObject));

            JsonObject mainRegionObject = attributesObject.get("region")
                    .getAsJsonObject();
            JsonObject attributesRegionObject = mainRegionObject.get("attributes")
                    .getAsJsonObject();
            // The region id comes from the region object and the name from its attributes; a
            // region is required here as in the array branch.
            listing.setRegionId(getInt("id", mainRegionObject));
            listing.setRegionName(getString("name", attributesRegionObject));

            // This uses the same choice as the array branch: Thai name and description only on a
            // Thai device, the English description otherwise, and the English name as the
            // fallback.
            JsonArray translationsArray = attributesObject.get("translations")
                    .getAsJsonArray();
            Iterator<JsonElement> translationsIterator = translationsArray.iterator();

            String thaiMarketName = null;
            String englishMarketName = null;

            while (translationsIterator.hasNext()) {
                JsonElement element = translationsIterator.next();
                JsonObject object = element.getAsJsonObject();
                JsonObject attributesTranslationObject = object.get("attributes").getAsJsonObject();
                String locale = attributesTranslationObject.get("locale").getAsString();
                if (locale.equals("th") && Locale.getDefault().getLanguage().equals("th")) {
                    thaiMarketName = getString("market_name", attributesTranslationObject);
                    listing.setMarketName(thaiMarketName);
                    listing.setDescription(getString("short_description", attributesTranslationObject));
                }

                if (locale.equals("en")) {

                    englishMarketName = getString("market_name", attributesTranslationObject);

                    if (!Locale.getDefault().getLanguage().equals("th")) {
                        listing.setDescription(getString("short_description", attributesTranslationObject));
                    }
                }


            }

            if (thaiMarketName == null || TextUtils.isEmpty(thaiMarketName)) {
                listing.setMarketName(englishMarketName);
            }

            // Same double parse of "image_data" as in the summary branch, and it also stores the
            // logo object's own id.
            if (!attributesObject.get("logo").isJsonNull()) {
                JsonObject mainObject = attributesObject.get("logo")
                        .getAsJsonObject();
                JsonObject attributesLogoObject = mainObject.get("attributes")
                        .getAsJsonObject();
                String jsonString = getString("image_data", attributesLogoObject);
                JsonParser parser = new JsonParser();
                JsonObject parsedObject = parser.parse(jsonString).getAsJsonObject();
                listing.setLogoId(getString("id", mainObject));
                listing.setLogoURL(getString("medium_image_url", parsedObject));
            }

            // For each tag, both the Thai and English names are collected regardless of device
            // language, and the choice is made after the inner loop.
            if (!attributesObject.get("tags").isJsonNull()) {

                ArrayList<String> idTagList = new ArrayList<>();
                ArrayList<String> nameTagList = new ArrayList<>();
                JsonArray tagsArray = (attributesObject
                        .get("tags")).getAsJsonArray();
                Iterator<JsonElement> tagsIterator = tagsArray
                        .iterator();

                while (tagsIterator.hasNext()) {

                    JsonElement tagElement = tagsIterator
                            .next();

                    JsonObject mainTagObject = tagElement
                            .getAsJsonObject();
                    JsonObject attributesKeywordObject = mainTagObject.get("attributes")
                            .getAsJsonObject();
                    JsonArray translationsKeywordsArray = attributesKeywordObject.get("translations")
                            .getAsJsonArray();
                    Iterator<JsonElement> translationsKeywordsIterator = translationsKeywordsArray.iterator();
                    String thaiKeyword = null;
                    String englishKeyword = null;
                    String tagId = getString("id", mainTagObject);

                    while (translationsKeywordsIterator.hasNext()) {
                        JsonElement element = translationsKeywordsIterator.next();
                        JsonObject object = element.getAsJsonObject();
                        JsonObject attributesTranslationObject = object.get("attributes").getAsJsonObject();
                        String locale = attributesTranslationObject.get("locale").getAsString();
                        if (locale.equals("th")) {
                            thaiKeyword = getString("name", attributesTranslationObject);
                        }
                        if (locale.equals("en")) {
                            englishKeyword = getString("name", attributesTranslationObject);
                        }

                    }

                    // The device language picks the preferred name and the other language is the
                    // fallback. Each tag adds exactly one id and one name, which keeps the two
                    // lists index-aligned; if neither name exists, null is added as the name.
                    // Example: on a Thai device, a tag with only an "en" name "Cafe" adds "Cafe"
                    // with that tag's id.
                    if (Locale.getDefault().getLanguage().equals("th")) {
                        if (thaiKeyword != null && !TextUtils.isEmpty(thaiKeyword)) {
                            nameTagList.add(thaiKeyword);
                            idTagList.add(tagId);
                        } else {
                            nameTagList.add(englishKeyword);
                            idTagList.add(tagId);
                        }

                    } else {
                        if (englishKeyword != null && !TextUtils.isEmpty(englishKeyword)) {
                            nameTagList.add(englishKeyword);
                            idTagList.add(tagId);
                        } else {
                            nameTagList.add(thaiKeyword);
                            idTagList.add(tagId);
                        }

                    }


                }
                listing.setIdTagsList(idTagList);
                listing.setNameTagsList(nameTagList);

            }

            // "category" may be JSON null. Its id comes from the category object, and the parent
            // id is read as an int from the "ancestry" attribute.
            if (!attributesObject.get("category").isJsonNull()) {
                JsonObject mainCategoryObject = attributesObject.get("category")
                        .getAsJsonObject();
                JsonObject attributesCategoryObject = mainCategoryObject.get("attributes")
                        .getAsJsonObject();
                listing.setChosenCategoryId(getInt("id", mainCategoryObject));
                listing.setChosenParentCategoryId(getInt("ancestry", attributesCategoryObject));
            }

            if (!attributesObject.get("photos").isJsonNull()) {
                // photoIdList stays index-aligned with the URL list because each photo adds one
                // entry to both.
                ArrayList<String> photoIdList = new ArrayList<>();
                ArrayList<String> urlExtraLargePhotoList = new ArrayList<>();

                JsonArray photoArray = (attributesObject
                        .get("photos")).getAsJsonArray();
                Iterator<JsonElement> photoIterator = photoArray
                        .iterator();

                while (photoIterator.hasNext()) {

                    JsonElement photoElement = photoIterator
                            .next();

                    JsonObject mainPhotoObject = photoElement
                            .getAsJsonObject();
                    JsonObject attributesPictureObject = mainPhotoObject
                            .get("attributes").getAsJsonObject();
                    // Each photo's "image_data" is a JSON string parsed again, and only its
                    // "extra_image_url" is kept.
                    String jsonString = getString("image_data", attributesPictureObject);
                    JsonParser parser = new JsonParser();
                    JsonObject parsedObject = parser.parse(jsonString).getAsJsonObject();
                    photoIdList.add(getString("id",mainPhotoObject));
                    urlExtraLargePhotoList.add(getString("extra_image_url",parsedObject));
                }

                listing.setPhotoIdList(photoIdList);
                listing.setExtraLargePhotoList(urlExtraLargePhotoList);


            }


            // This branch always yields a response holding exactly one listing.
            list.addListing(listing);
        }
        // If "data" is an empty array, the response carries only counters, paging and status, with
        // no listings.
        return list;
    }

}
