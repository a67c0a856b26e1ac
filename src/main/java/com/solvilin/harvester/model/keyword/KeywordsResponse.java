package com.solvilin.harvester.model.keyword;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags found by a tag search or the tag made by a create call, filled by KeywordDeserializer.
 */
public class KeywordsResponse {

    private String message;
    private String code;
    private List<KeywordResponse> list = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself; callers change the entries' names in place.
     */
    public List<KeywordResponse> getList() {
        return list;
    }

    public void addTag(KeywordResponse tag) {
        list.add(tag);
    }
}
