package com.solvilin.harvester.model.create;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of the create-listing call, filled by CreateDeserializer. listingId and connections stay
 * unset (0 and null) when the answer has no "data".
 */
public class CreateResponse {

    private String message;
    private String code;
    private int listingId;
    /**
     * Keyed by lowercased connection kind ("email", "phone", ...); each value is [data, connection
     * id].
     */
    private HashMap<String, ArrayList<String>> connections;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getListingId() {
        return listingId;
    }

    public void setListingId(int listingId) {
        this.listingId = listingId;
    }

    public HashMap<String, ArrayList<String>> getConnections() {
        return connections;
    }

    public void setConnections(HashMap<String, ArrayList<String>> connections) {
        this.connections = connections;
    }
}
