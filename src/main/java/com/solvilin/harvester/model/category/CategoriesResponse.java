package com.solvilin.harvester.model.category;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list, filled by CategoryDeserializer from the API or by CategoryDatabase.searchCategories
 * from the local copy.
 */
public class CategoriesResponse {

    private String message;
    private String code;
    /**
     * Starts empty, so addCategory can be called straight away.
     */
    private List<CategoryResponse> categories = new ArrayList<>();

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, in insertion order.
     */
    public List<CategoryResponse> getCategories() {
        return categories;
    }

    public void addCategory(CategoryResponse category) {
        categories.add(category);
    }
}
