/*
 * Stands in for the Harvester API server (the ".../api/v1/" base of service/HarvesterAPIFactory)
 * and for its imaging host (multipart image uploads and the stored image files). Own code written
 * from the app's calls in service/HarvesterAPI, the request bodies its callers build and the JSON
 * that model/deserializers read. A listing's state is "draft" until it is complete by the rule of
 * EditActivity.setVerified, then "completed", and "verified" once staff verify it (verify).
 * Everything lives in memory; categories and regions are read from categories.json and
 * regions.json on the class path (stubs/server/data).
 */
package com.solvilin.harvester.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HarvesterStubServer {

    private static final String API_PREFIX = "/api/v1/";
    private static final String IMAGING_PREFIX = "/imaging/api/v1/";
    private static final String FILES_PREFIX = "/images/";
    private static final String SUCCESS = "100";
    private static final int PAGE_SIZE = 10;
    private static final double REGION_REACH = 5;
    /** How far around the user's position search/harvester finds names. */
    private static final double SEARCH_RADIUS_KM = 50;

    /** serializeNulls: ListingDeserializer needs "logo", "category" ... present even when null. */
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final String signatureKey =
            System.getProperty("harvester.signature.key", "YOUR_API_X_SIGNATURE_KEY_PRODUCTION");
    private final String imagingKey =
            System.getProperty("harvester.signature.imaging.key", "YOUR_API_X_SIGNATURE_IMAGING_KEY_PRODUCTION");

    private final JsonArray categories = new JsonArray();
    private final Map<Integer, JsonObject> categoryById = new HashMap<>();
    private final List<JsonObject> regions = new ArrayList<>();

    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<Integer, Listing> listings = new LinkedHashMap<>();
    private final Map<Integer, Connection> connections = new LinkedHashMap<>();
    private final Map<Integer, Tag> tags = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();

    private HttpServer server;

    public static HarvesterStubServer start(int port) throws IOException {
        HarvesterStubServer stub = new HarvesterStubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        HarvesterStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Harvester API: " + stub.apiUrl());
        System.out.println("Imaging host:  " + stub.imagingUrl());
    }

    public String apiUrl() {
        return host() + API_PREFIX;
    }

    public String imagingUrl() {
        return host() + IMAGING_PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** Staff verify the listing at the server; the app has no route for it. */
    public synchronized void verify(int listingId) {
        listings.get(listingId).verified = true;
    }

    /** Staff remove the listing at the server; later calls on it answer 404. */
    public synchronized void remove(int listingId) {
        listings.remove(listingId);
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private HarvesterStubServer() throws IOException {
        JsonArray tree = readData("/categories.json").getAsJsonArray("categories");
        for (JsonElement parent : tree) {
            addCategory(parent.getAsJsonObject(), null);
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                addCategory(child.getAsJsonObject(), parent.getAsJsonObject().get("id").getAsInt());
            }
        }
        for (JsonElement region : readData("/regions.json").getAsJsonArray("regions")) {
            regions.add(region.getAsJsonObject());
        }
    }

    private static JsonObject readData(String name) throws IOException {
        try (InputStream in = HarvesterStubServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** One category record as GET categories answers it: ancestry is the parent id, or null. */
    private void addCategory(JsonObject data, Integer parentId) {
        int id = data.get("id").getAsInt();
        JsonArray translations = new JsonArray();
        for (String locale : new String[]{"en", "th"}) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("locale", locale);
            attributes.addProperty("name", data.get(locale).getAsString());
            attributes.addProperty("category_id", id);
            translations.add(record(next("category_translation"), "category_translation", attributes));
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("ancestry", parentId == null ? null : String.valueOf(parentId));
        attributes.addProperty("ancestry_depth", parentId == null ? 0 : 1);
        attributes.add("translations", translations);
        JsonObject category = record(id, "category", attributes);
        categories.add(category);
        categoryById.put(id, category);
    }

    // ------------------------------------------------------------------ HTTP

    private static class Reply {
        final int http;
        final JsonObject body;

        Reply(int http, JsonObject body) {
            this.http = http;
            this.body = body;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith(FILES_PREFIX) && exchange.getRequestMethod().equals("GET")) {
                serveFile(exchange, path.substring(FILES_PREFIX.length()));
                return;
            } else if (path.startsWith(API_PREFIX)) {
                reply = api(exchange, segments(path.substring(API_PREFIX.length())), new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith(IMAGING_PREFIX)) {
                reply = imaging(exchange, segments(path.substring(IMAGING_PREFIX.length())), body);
            } else {
                reply = error(404, "not found");
            }
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e);
        }
        send(exchange, reply.http, "application/json; charset=utf-8",
                gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int http, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                list.add(segment);
            }
        }
        return list;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    map.put(decode(key), decode(value));
                }
            }
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject status(String code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return body;
    }

    private static Reply ok(String message, JsonElement data) {
        JsonObject body = status(SUCCESS, message);
        if (data != null) {
            body.add("data", data);
        }
        return new Reply(200, body);
    }

    private static Reply error(int http, String message) {
        return new Reply(http, status(String.valueOf(http), message));
    }

    // ------------------------------------------------------------------ security

    private static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(HttpExchange exchange, String data, String key) {
        return hmacSha1(data, key).equals(exchange.getRequestHeaders().getFirst("X-signature"));
    }

    private User tokenUser(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        for (User user : usersByUid.values()) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ API routes

    private Reply api(HttpExchange exchange, List<String> path, String body) {
        String method = exchange.getRequestMethod();
        String first = path.isEmpty() ? "" : path.get(0);
        Map<String, String> query = query(exchange);

        if (method.equals("GET")) {
            if (path.size() == 1 && first.equals("categories")) {
                return ok("success", categories);
            } else if (path.size() == 1 && first.equals("regions")) {
                return region(query);
            } else if (path.size() == 2 && first.equals("search") && path.get(1).equals("harvester")) {
                return search(query);
            } else if (path.size() == 3 && first.equals("users") && path.get(2).equals("listings")) {
                return userListings(Integer.parseInt(path.get(1)), query);
            } else if (path.size() == 2 && first.equals("listings")) {
                Listing listing = listings.get(Integer.parseInt(path.get(1)));
                return listing == null ? error(404, "listing not found") : ok("success", listingJson(listing));
            } else if (path.size() == 1 && first.equals("tags")) {
                return searchTags(query);
            }
            return error(404, "not found");
        }

        if (method.equals("POST") && path.size() == 2 && first.equals("login") && path.get(1).equals("facebook")) {
            return signed(exchange, body, signatureKey) ? login(body) : error(403, "invalid signature");
        }

        // Every other route writes: it needs the token that login handed out, and a signed body.
        User user = tokenUser(exchange);
        if (user == null) {
            return error(401, "invalid token");
        }
        if (!method.equals("DELETE") && !signed(exchange, body, signatureKey)) {
            return error(403, "invalid signature");
        }
        String id = path.size() == 2 ? path.get(1) : null;
        if (method.equals("POST") && path.size() == 1) {
            JsonObject attributes = attributes(body);
            switch (first) {
                case "listings":
                    return createListing(attributes, user);
                case "connections":
                    return createConnection(attributes);
                case "tags":
                    return createTag(attributes);
                case "taggings":
                    return tagListing(attributes);
                case "logos":
                    return addLogo(attributes);
                case "photos":
                    return addPhoto(attributes);
            }
        } else if (method.equals("PUT") && id != null) {
            if (first.equals("listings")) {
                return updateListing(Integer.parseInt(id), attributes(body));
            } else if (first.equals("connections")) {
                return updateConnection(Integer.parseInt(id), attributes(body));
            }
        } else if (method.equals("DELETE") && id != null) {
            switch (first) {
                case "connections":
                    return connections.remove(Integer.parseInt(id)) == null
                            ? error(404, "connection not found") : ok("deleted", null);
                case "logos":
                    return deleteLogo(Integer.parseInt(id));
                case "photos":
                    return deletePhoto(Integer.parseInt(id));
            }
        }
        return error(404, "not found");
    }

    private static JsonObject attributes(String body) {
        JsonObject attributes = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("attributes");
        if (attributes == null) {
            throw new IllegalArgumentException("no attributes");
        }
        return attributes;
    }

    private static String string(JsonObject attributes, String key) {
        JsonElement element = attributes.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** Ids arrive as numbers or as strings ("listing_id": "42"); both read as int. */
    private static Integer integer(JsonObject attributes, String key) {
        JsonElement element = attributes.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }

    private Reply login(String body) {
        JsonObject attributes = attributes(body);
        String uid = string(attributes, "uid");
        if (uid == null) {
            return error(400, "uid missing");
        }
        User user = usersByUid.get(uid);
        if (user == null) {
            user = new User();
            user.id = next("user");
            user.uid = uid;
            user.name = string(attributes, "name");
            user.email = string(attributes, "email");
            user.provider = string(attributes, "provider");
            user.token = UUID.randomUUID().toString().replace("-", "");
            usersByUid.put(uid, user);
        }
        JsonObject userAttributes = new JsonObject();
        userAttributes.addProperty("uid", user.uid);
        userAttributes.addProperty("provider", user.provider);
        userAttributes.addProperty("name", user.name);
        userAttributes.addProperty("email", user.email);
        userAttributes.add("tel", JsonNull.INSTANCE);
        userAttributes.add("mobile", JsonNull.INSTANCE);
        userAttributes.addProperty("trained", false);
        JsonObject data = record(user.id, "user", userAttributes);
        data.addProperty("token", user.token);
        return ok("success", data);
    }

    /** A point farther than REGION_REACH degrees from every centre (outside the country) has no region. */
    private Reply region(Map<String, String> query) {
        double lat = Double.parseDouble(query.get("lat"));
        double lng = Double.parseDouble(query.get("long"));
        JsonObject region = nearestRegion(lat, lng);
        if (Math.hypot(region.get("latitude").getAsDouble() - lat, region.get("longitude").getAsDouble() - lng) > REGION_REACH) {
            return error(404, "region not found");
        }
        JsonArray data = new JsonArray();
        data.add(regionJson(region));
        return ok("success", data);
    }

    private JsonObject nearestRegion(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject region : regions) {
            double dLat = region.get("latitude").getAsDouble() - lat;
            double dLng = (region.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = region;
            }
        }
        return best;
    }

    private static JsonObject regionJson(JsonObject region) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", region.get("name").getAsString());
        attributes.addProperty("latitude", region.get("latitude").getAsDouble());
        attributes.addProperty("longitude", region.get("longitude").getAsDouble());
        return record(region.get("id").getAsInt(), "region", attributes);
    }

    private static boolean contains(String text, String part) {
        return part == null || (text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)));
    }

    /**
     * Matching names within SEARCH_RADIUS_KM of lat/lng, nearest first; every match when no
     * position is given.
     */
    private Reply search(Map<String, String> query) {
        Map<Listing, Double> found = new LinkedHashMap<>();
        for (Listing listing : listings.values()) {
            double km = !query.containsKey("lat") ? 0 : kilometres(parse(query.get("lat")), parse(query.get("lng")),
                    parse(listing.latitude), parse(listing.longitude));
            if (contains(listing.marketName, query.get("query")) && km <= SEARCH_RADIUS_KM) {
                found.put(listing, km);
            }
        }
        List<Listing> nearestFirst = new ArrayList<>(found.keySet());
        nearestFirst.sort(Comparator.comparing(found::get));
        JsonArray data = new JsonArray();
        for (Listing listing : nearestFirst) {
            data.add(listingJson(listing));
        }
        return ok("success", data);
    }

    /** Great-circle distance. */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /** Newest first, PAGE_SIZE a page, pages counted from 1. */
    private Reply userListings(int userId, Map<String, String> query) {
        List<Listing> found = new ArrayList<>();
        for (Listing listing : listings.values()) {
            if (listing.userId == userId && contains(listing.marketName, query.get("market_name"))) {
                found.add(0, listing);
            }
        }
        int page = Math.max(1, query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            data.add(listingJson(found.get(i)));
        }
        Reply reply = ok("success", data);
        reply.body.addProperty("total_count", found.size());
        reply.body.addProperty("result_per_page", PAGE_SIZE);
        reply.body.addProperty("current_page", page);
        reply.body.addProperty("next_page", page * PAGE_SIZE < found.size() ? page + 1 : null);
        return reply;
    }

    private Listing nameTaken(String marketName, Listing except) {
        for (Listing listing : listings.values()) {
            if (listing != except && listing.marketName.equalsIgnoreCase(marketName)) {
                return listing;
            }
        }
        return null;
    }

    private Reply createListing(JsonObject attributes, User user) {
        String marketName = string(attributes, "market_name");
        if (marketName == null) {
            return error(400, "market_name missing");
        }
        if (nameTaken(marketName, null) != null) {
            JsonObject body = status("409", "duplicate resource");
            body.add("data", JsonNull.INSTANCE);
            return new Reply(200, body);
        }
        Listing listing = new Listing();
        listing.id = next("listing");
        Integer userId = integer(attributes, "user_id");
        listing.userId = userId == null || userId == 0 ? user.id : userId;
        listings.put(listing.id, listing);
        updateListing(listing.id, attributes);
        for (String kind : new String[]{"Email", "Phone"}) {
            Connection connection = new Connection();
            connection.id = next("connection");
            connection.listingId = listing.id;
            connection.kind = kind;
            connection.main = true;
            connections.put(connection.id, connection);
        }
        return ok("created", listingJson(listing));
    }

    /** Sets whatever the body carries; names and descriptions go to the body's locale. */
    private Reply updateListing(int id, JsonObject attributes) {
        Listing listing = listings.get(id);
        if (listing == null) {
            return error(404, "listing not found");
        }
        String marketName = string(attributes, "market_name");
        if (marketName != null && nameTaken(marketName, listing) != null) {
            JsonObject body = status("409", "Duplicate listing market_name " + marketName + " with another listing");
            return new Reply(200, body);
        }
        String locale = attributes.has("locale") ? string(attributes, "locale") : "en";
        Translation translation = listing.translations.get(locale);
        if (translation == null) {
            translation = new Translation();
            translation.id = next("listing_translation");
            translation.locale = locale;
            listing.translations.put(locale, translation);
        }
        if (marketName != null) {
            listing.marketName = marketName;
            translation.marketName = marketName;
        }
        if (attributes.has("short_description")) {
            translation.shortDescription = string(attributes, "short_description");
        }
        if (attributes.has("long_description")) {
            translation.longDescription = string(attributes, "long_description");
        }
        if (attributes.has("latitude")) {
            listing.latitude = string(attributes, "latitude");
        }
        if (attributes.has("longitude")) {
            listing.longitude = string(attributes, "longitude");
        }
        if (attributes.has("region_id")) {
            listing.regionId = integer(attributes, "region_id");
        }
        if (attributes.has("category_id")) {
            listing.categoryId = integer(attributes, "category_id");
        }
        return ok("updated", null);
    }

    private Reply createConnection(JsonObject attributes) {
        Integer listingId = integer(attributes, "listing_id");
        if (listingId == null || !listings.containsKey(listingId)) {
            return error(404, "listing not found");
        }
        Connection connection = new Connection();
        connection.id = next("connection");
        connection.listingId = listingId;
        connections.put(connection.id, connection);
        updateConnection(connection.id, attributes);
        return ok("created", connectionJson(connection));
    }

    private Reply updateConnection(int id, JsonObject attributes) {
        Connection connection = connections.get(id);
        if (connection == null) {
            return error(404, "connection not found");
        }
        if (attributes.has("data")) {
            connection.data = string(attributes, "data");
        }
        if (attributes.has("kind")) {
            connection.kind = string(attributes, "kind");
        }
        if (attributes.has("main")) {
            connection.main = attributes.get("main").getAsBoolean();
        }
        return ok("updated", null);
    }

    /** Translation records (array form) whose name contains the query, ignoring case. */
    private Reply searchTags(Map<String, String> query) {
        JsonArray data = new JsonArray();
        for (Tag tag : tags.values()) {
            for (Translation translation : tag.translations) {
                if (contains(translation.marketName, query.get("name"))) {
                    data.add(tagTranslationJson(tag, translation));
                }
            }
        }
        return ok("success", data);
    }

    private Reply createTag(JsonObject attributes) {
        String name = string(attributes, "name");
        if (name == null) {
            return error(400, "name missing");
        }
        Tag tag = new Tag();
        tag.id = next("tag");
        tag.name = name;
        Translation translation = new Translation();
        translation.id = next("tag_translation");
        translation.locale = attributes.has("locale") ? string(attributes, "locale") : "en";
        translation.marketName = name;
        tag.translations.add(translation);
        tags.put(tag.id, tag);
        return ok("created", tagJson(tag));
    }

    /** The app sends the listing's whole tag list, so the list replaces the listing's tags. */
    private Reply tagListing(JsonObject attributes) {
        Listing listing = listings.get(integer(attributes, "listing_id"));
        if (listing == null) {
            return error(404, "listing not found");
        }
        listing.tagIds.clear();
        for (JsonElement tagId : attributes.getAsJsonArray("tag_ids")) {
            if (tags.containsKey(tagId.getAsInt()) && !listing.tagIds.contains(tagId.getAsInt())) {
                listing.tagIds.add(tagId.getAsInt());
            }
        }
        return ok("created", null);
    }

    /** A listing has one logo; its id is the listing id, which DELETE logos/{id} is sent. */
    private Reply addLogo(JsonObject attributes) {
        Listing listing = listings.get(integer(attributes, "listing_id"));
        if (listing == null) {
            return error(404, "listing not found");
        }
        listing.logo = new Photo();
        listing.logo.id = listing.id;
        listing.logo.image = string(attributes, "logo");
        listing.logo.imageData = string(attributes, "logo_data");
        return ok("created", null);
    }

    private Reply addPhoto(JsonObject attributes) {
        Listing listing = listings.get(integer(attributes, "photoable_id"));
        if (listing == null) {
            return error(404, "listing not found");
        }
        Photo photo = new Photo();
        photo.id = next("photo");
        photo.image = string(attributes, "image");
        photo.imageData = string(attributes, "image_data");
        listing.photos.add(photo);
        return ok("created", null);
    }

    private Reply deleteLogo(int listingId) {
        Listing listing = listings.get(listingId);
        if (listing == null || listing.logo == null) {
            return error(404, "logo not found");
        }
        listing.logo = null;
        return ok("deleted", null);
    }

    private Reply deletePhoto(int id) {
        for (Listing listing : listings.values()) {
            for (Photo photo : listing.photos) {
                if (photo.id == id) {
                    listing.photos.remove(photo);
                    return ok("deleted", null);
                }
            }
        }
        return error(404, "photo not found");
    }

    // ------------------------------------------------------------------ imaging host

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /**
     * POST logos|photos with the multipart part "image". The app signs the file name with the
     * imaging key. The reply's original_image_url has the folder as its 5th '/' part.
     */
    private Reply imaging(HttpExchange exchange, List<String> path, byte[] body) {
        if (!exchange.getRequestMethod().equals("POST") || path.size() != 1
                || !(path.get(0).equals("logos") || path.get(0).equals("photos"))) {
            return error(404, "not found");
        }
        Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            return error(400, "not multipart");
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // Prefixing CRLF lets the first delimiter be found like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int position = indexOf(data, delimiter, 0);
        while (position >= 0) {
            int headersStart = position + delimiter.length + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = PART_NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find() && name.group(1).equals("image") && fileName.find()) {
                return storeImage(exchange, path.get(0), fileName.group(1),
                        Arrays.copyOfRange(data, headersEnd + 4, next));
            }
            position = next;
        }
        return error(400, "no image part");
    }

    private Reply storeImage(HttpExchange exchange, String type, String fileName, byte[] bytes) {
        if (!signed(exchange, fileName, imagingKey)) {
            return error(403, "invalid signature");
        }
        if (bytes.length == 0) {
            return error(400, "empty image");
        }
        String folder = type + "-" + next("upload");
        files.put(folder + "/" + fileName, bytes);
        String encoded;
        try {
            encoded = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // host() + "/images/<folder>/...": split("/") gives "http:", "", host, "images", folder.
        String base = host() + FILES_PREFIX + folder + "/";
        JsonObject data = new JsonObject();
        data.addProperty("filename", fileName);
        data.addProperty("original_image_url", base + "original/" + encoded);
        data.addProperty("medium_image_url", base + "medium/" + encoded);
        data.addProperty("extra_image_url", base + "extra/" + encoded);
        return ok("uploaded", data);
    }

    /** GET images/{folder}/{size}/{filename}: every size serves the stored bytes. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        List<String> parts = segments(path);
        byte[] bytes = parts.size() == 3 ? files.get(parts.get(0) + "/" + parts.get(2)) : null;
        if (bytes == null) {
            send(exchange, 404, "application/json; charset=utf-8",
                    gson.toJson(status("404", "file not found")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(parts.get(2));
        send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ stored data and its JSON

    private int next(String sequence) {
        int id = sequences.getOrDefault(sequence, 0) + 1;
        sequences.put(sequence, id);
        return id;
    }

    private static JsonObject record(int id, String type, JsonObject attributes) {
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("type", type);
        record.add("attributes", attributes);
        return record;
    }

    private static class User {
        int id;
        String uid, name, email, provider, token;
    }

    private static class Listing {
        int id, userId;
        String marketName, latitude, longitude;
        Integer regionId, categoryId;
        final Map<String, Translation> translations = new LinkedHashMap<>();
        final List<Integer> tagIds = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();
        Photo logo;
        boolean verified;
    }

    /** A listing's text in one locale, or a tag's name in one locale (marketName then holds it). */
    private static class Translation {
        int id;
        String locale, marketName, shortDescription, longDescription;
    }

    private static class Connection {
        int id, listingId;
        String kind, data;
        boolean main;
    }

    private static class Tag {
        int id;
        String name;
        final List<Translation> translations = new ArrayList<>();
    }

    private static class Photo {
        int id;
        String image, imageData;
    }

    /** The same record serves the array branch and the object branch of ListingDeserializer. */
    private JsonObject listingJson(Listing listing) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("market_name", listing.marketName);
        attributes.addProperty("latitude", listing.latitude);
        attributes.addProperty("longitude", listing.longitude);
        attributes.addProperty("current_state", listing.verified ? "verified" : complete(listing) ? "completed" : "draft");
        attributes.addProperty("category_id", listing.categoryId);

        JsonArray users = new JsonArray();
        JsonObject user = new JsonObject();
        user.addProperty("id", listing.userId);
        users.add(user);
        attributes.add("user_ids", users);

        JsonArray translations = new JsonArray();
        for (Translation translation : listing.translations.values()) {
            JsonObject text = new JsonObject();
            text.addProperty("locale", translation.locale);
            text.addProperty("market_name", translation.marketName);
            text.addProperty("short_description", translation.shortDescription);
            text.addProperty("long_description", translation.longDescription);
            text.addProperty("listing_id", listing.id);
            translations.add(record(translation.id, "listing_translation", text));
        }
        attributes.add("translations", translations);

        JsonArray listingConnections = new JsonArray();
        for (Connection connection : connections.values()) {
            if (connection.listingId == listing.id) {
                listingConnections.add(connectionJson(connection));
            }
        }
        attributes.add("connections", listingConnections);

        JsonObject region = null;
        for (JsonObject candidate : regions) {
            if (listing.regionId != null && candidate.get("id").getAsInt() == listing.regionId) {
                region = candidate;
            }
        }
        if (region == null) {
            region = nearestRegion(parse(listing.latitude), parse(listing.longitude));
        }
        attributes.addProperty("region_id", region.get("id").getAsInt());
        attributes.add("region", regionJson(region));

        JsonObject category = listing.categoryId == null ? null : categoryById.get(listing.categoryId);
        attributes.add("category", category == null ? JsonNull.INSTANCE : category.deepCopy());

        JsonArray listingTags = new JsonArray();
        for (int tagId : listing.tagIds) {
            if (tags.containsKey(tagId)) {
                listingTags.add(tagJson(tags.get(tagId)));
            }
        }
        attributes.add("tags", listingTags);

        attributes.add("logo", listing.logo == null ? JsonNull.INSTANCE : imageJson(listing.logo, "logo", "logo", listing));
        JsonArray photos = new JsonArray();
        for (Photo photo : listing.photos) {
            photos.add(imageJson(photo, "photo", "image", listing));
        }
        attributes.add("photos", photos);
        return record(listing.id, "listing", attributes);
    }

    /**
     * EditActivity.setVerified's six parts: name and region (every listing gets a region), a
     * description, a category, a main phone and a main email (the last main one of each kind, as
     * ListingDeserializer reads them), a tag, and at least three photos and a logo.
     */
    private boolean complete(Listing listing) {
        boolean description = false;
        for (Translation translation : listing.translations.values()) {
            description |= !isEmpty(translation.shortDescription);
        }
        Map<String, String> main = new HashMap<>();
        for (Connection connection : connections.values()) {
            if (connection.listingId == listing.id && connection.main) {
                main.put(connection.kind, connection.data);
            }
        }
        return !isEmpty(listing.marketName) && description && listing.categoryId != null && listing.categoryId > 0
                && !isEmpty(main.get("Phone")) && !isEmpty(main.get("Email")) && !listing.tagIds.isEmpty()
                && listing.photos.size() >= 3 && listing.logo != null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject connectionJson(Connection connection) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("kind", connection.kind);
        attributes.addProperty("data", connection.data);
        attributes.addProperty("main", connection.main);
        attributes.addProperty("listing_id", connection.listingId);
        return record(connection.id, "connection", attributes);
    }

    /** image_data is the imaging host's JSON kept as a string, as the app sends it. */
    private static JsonObject imageJson(Photo photo, String type, String imageKey, Listing listing) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty(imageKey, photo.image);
        attributes.addProperty("image_data", photo.imageData);
        attributes.addProperty(type.equals("logo") ? "listing_id" : "photoable_id", listing.id);
        return record(photo.id, type, attributes);
    }

    private static JsonObject tagTranslationJson(Tag tag, Translation translation) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("locale", translation.locale);
        attributes.addProperty("name", translation.marketName);
        attributes.addProperty("tag_id", tag.id);
        return record(translation.id, "tag_translation", attributes);
    }

    private static JsonObject tagJson(Tag tag) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", tag.name);
        JsonArray translations = new JsonArray();
        for (Translation translation : tag.translations) {
            translations.add(tagTranslationJson(tag, translation));
        }
        attributes.add("translations", translations);
        return record(tag.id, "tag", attributes);
    }
}
