/*
 * Reads typed values out of Gson JsonObjects and supplies defaults, for the response deserializers
 * in this package, which extend this class. The scalar getters return 0, 0.0, "" or false when the
 * member is absent or JSON null, but Gson still throws when a present value cannot be converted.
 * The collection helpers walk a JSON array of objects that each carry a nested "attributes"
 * object, and read the wanted fields from there. All state is local to each call, so the helpers
 * can be called in any order.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseDeserializer {

    /**
     * Member name of the nested object from which getStringFromAttr, getMap, getMapWithArray and
     * getList read their fields.
     */
    private static final String ATTRIBUTES = "attributes";

    public static int getInt(String tag, JsonObject jsonObj) {
        JsonElement jsonEl = jsonObj.get(tag);
        int ret = 0;
        // An absent member and an explicit JSON null both leave the default 0, so callers cannot
        // tell either of them from a real zero.
        if (jsonEl != null && !jsonEl.isJsonNull()) {
            ret = jsonEl.getAsInt();
        }
        return ret;
    }

    public static double getDouble(String tag, JsonObject jsonObj) {
        JsonElement jsonEl = jsonObj.get(tag);
        double ret = 0;
        if (jsonEl != null && !jsonEl.isJsonNull()) {
            ret = jsonEl.getAsDouble();
        }
        return ret;
    }

    /**
     * Follows tag, then its attributes object, then subTag. Null comes back only when tag is
     * absent or JSON null; a missing attributes object or subTag makes the chain throw instead.
     */
    public static String getStringFromAttr(String tag, String subTag, JsonObject jsonObject) {
        JsonElement jsonEle = jsonObject.get(tag);
        return jsonEle != null && !jsonEle.isJsonNull() ?
                jsonEle.getAsJsonObject().getAsJsonObject(ATTRIBUTES).get(subTag).getAsString() : null;
    }

    public static String getString(String tag, JsonObject jsonObj) {
        JsonElement jsonEl = jsonObj.get(tag);
        // The default is the empty string, unlike the null from getStringFromAttr, so callers test
        // isEmpty rather than null.
        String ret = "";
        if (jsonEl != null && !jsonEl.isJsonNull()) {
            ret = jsonEl.getAsString();
        }
        return ret;
    }

    public static boolean getBoolean(String tag, JsonObject jsonObj) {
        JsonElement jsonEl = jsonObj.get(tag);
        boolean ret = false;
        if (jsonEl != null && !jsonEl.isJsonNull()) {
            ret = jsonEl.getAsBoolean();
        }
        return ret;
    }

    /**
     * Never returns null: an absent, null or empty array gives a zero-length array. An object
     * element yields its dataTag string through getString, and any other element yields its JSON
     * text, so [{"name":"x"}, 5] with dataTag "name" gives {"x", "5"}, and a JSON string keeps its
     * quotes.
     */
    public static String[] getArray(String tag, String dataTag, JsonObject jsonObj) {
        String[] ret = new String[0];
        JsonElement jsonEl = jsonObj.get(tag);
        if (jsonEl != null && !jsonEl.isJsonNull()) {
            JsonArray jsonArr = jsonEl.getAsJsonArray();
            int len = jsonArr.size();
            if (len > 0) {
                ret = new String[len];
                for (int i = 0; i < len; i++) {
                    JsonElement obj = jsonArr.get(i);
                    if (obj.isJsonObject()) {
                        ret[i] = getString(dataTag, obj.getAsJsonObject());
                    } else {
                        ret[i] = obj.toString();
                    }
                }
            }
        }
        return ret;
    }

    public HashMap<String, String> getMap(String tag, String keyTag, String valTag, JsonObject jsonParent) {
        HashMap<String, String> map = new HashMap<>();
        // getAsJsonArray returns null for an absent tag, which leaves the map empty.
        JsonArray jsonArray = jsonParent.getAsJsonArray(tag);
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                JsonObject atr = element.getAsJsonObject().getAsJsonObject(ATTRIBUTES);
                try {
                    // Keys are lowercased, so "Email" and "email" collide and the later element
                    // overwrites the earlier one. Only UnsupportedOperationException, which Gson
                    // raises for a non-primitive value, is caught, and only that element is
                    // skipped.
                    map.put(atr.get(keyTag).getAsString().toLowerCase(), atr.get(valTag).getAsString());
                } catch (UnsupportedOperationException e) {
                    // do not break application if server returns different data type instead string
                }
            }

        }
        return map;
    }

    /**
     * Each value is a two-item list of [valTag string, element id]. For example
     * {"id":"7","attributes":{"kind":"Email","data":null}} becomes "email" -> ["", "7"]. The id is
     * read outside the try, so a bad id is not skipped.
     */
    public HashMap<String, ArrayList<String>> getMapWithArray(String tag, String keyTag, String valTag, JsonObject jsonParent) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        JsonArray jsonArray = jsonParent.getAsJsonArray(tag);
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                String id = element.getAsJsonObject().get("id").getAsString();
                JsonObject atr = element.getAsJsonObject().getAsJsonObject(ATTRIBUTES);
                try {
                    ArrayList<String> values = new ArrayList<>();
                    // A JSON null value is stored as "" so that the element's id stays at index 1.
                    if (!atr.get(valTag).isJsonNull()) {
                        values.add(atr.get(valTag).getAsString());
                    } else {
                        values.add("");
                    }
                    values.add(id);

                    map.put(atr.get(keyTag).getAsString().toLowerCase(), values);
                } catch (UnsupportedOperationException e) {
                    // do not break application if server returns different data type instead string
                }
            }

        }
        return map;
    }

    /**
     * Converts the main_connections member of mainObj into a string map through Gson; the tag
     * argument is not read. An absent or null member returns the empty HashMap.
     */
    public Map<String, String> getMap(String tag, JsonObject mainObj) {
        Map<String, String> aMap = new HashMap<>();
        JsonElement jsonEl = mainObj.get("main_connections");
        if ((jsonEl != null) && (!jsonEl.isJsonNull())) {
            JsonObject jsonObj = jsonEl.getAsJsonObject();
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            aMap = gson.fromJson(jsonObj, type);
        }
        return aMap;
    }

    /**
     * Unlike the scalar getters there is no default per element: every element needs
     * attributes.subTag. Only an absent tag gives an empty list.
     */
    public ArrayList<String> getList(String tag, String subTag, JsonObject jsonParent) {
        JsonArray jsonArray = jsonParent.getAsJsonArray(tag);
        ArrayList<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                list.add(element.getAsJsonObject().getAsJsonObject(ATTRIBUTES).get(subTag).getAsString());
            }
        }
        return list;
    }
}
