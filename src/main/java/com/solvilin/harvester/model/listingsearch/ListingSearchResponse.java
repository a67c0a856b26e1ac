package com.solvilin.harvester.model.listingsearch;

/**
 * One search hit. Id and coordinates are kept as the strings the API sent.
 */
public class ListingSearchResponse {

    private String id;
    private String name;
    private String lat;
    private String lng;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
