package com.solvilin.harvester.model.listingsearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of search/harvester (nearby market names), filled by ListingSearchDeserializer.
 */
public class ListingsSearchResponse {

    private String message;
    private String code;
    /**
     * Starts empty, so a response whose "data" is not an array gives an empty list, not null.
     */
    private List<ListingSearchResponse> list = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself; callers may remove entries from it.
     */
    public List<ListingSearchResponse> getList() {
        return list;
    }

    public void addSearch(ListingSearchResponse search) {
        list.add(search);
    }
}
