package com.solvilin.harvester.model.listing;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of listings (array "data") or a single listing in full (object "data"), filled by
 * ListingDeserializer. Either way the listings are in getList().
 */
public class ListingsResponse {

    private int totalDocuments;
    private int totalCountPersonal;
    private int resultPerPage;
    private int numberOfSearchResult;
    private String currentPage;
    private String nextPage;
    private String message;
    private String code;
    private List<ListingResponse> list = new ArrayList<>();

    public void setTotalDocuments(int totalDocuments) {
        this.totalDocuments = totalDocuments;
    }

    /**
     * The API's "total_count": how many listings the user has in all pages.
     */
    public int getTotalCountPersonal() {
        return totalCountPersonal;
    }

    public void setTotalCountPersonal(int totalCountPersonal) {
        this.totalCountPersonal = totalCountPersonal;
    }

    public void setResultPerPage(int resultPerPage) {
        this.resultPerPage = resultPerPage;
    }

    public void setNumberOfSearchResult(int numberOfSearchResult) {
        this.numberOfSearchResult = numberOfSearchResult;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ListingResponse> getList() {
        return list;
    }

    public void addListing(ListingResponse listing) {
        list.add(listing);
    }
}
