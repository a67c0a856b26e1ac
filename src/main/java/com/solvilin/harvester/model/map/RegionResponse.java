/*
 * Carries one region found by position: the answer's code and message plus the region's id, name
 * and coordinates. Only the id and name can be read back.
 */
package com.solvilin.harvester.model.map;

/**
 * Region found for a position, filled by RegionDeserializer from the first element of "data".
 */
public class RegionResponse {

    private String code;
    private String message;
    /**
     * Stays 0, and the name stays null, until the deserializer sets them.
     */
    private int id;
    private String name;
    /**
     * Kept as doubles, unlike ListingSearchResponse, which keeps its coordinates as the strings
     * the API sent.
     */
    private double lat;
    private double lng;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
