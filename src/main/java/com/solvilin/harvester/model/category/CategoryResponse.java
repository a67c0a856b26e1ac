/*
 * Plain holder for one category: every getter returns its field unchanged and every setter stores
 * its argument with no checks, so ints read 0 and strings null until set.
 */
package com.solvilin.harvester.model.category;

/**
 * One category row. categoryGroupId is the parent category's id (the API's "ancestry");
 * categoryGroupName is only filled when read back from CategoryDatabase.
 */
public class CategoryResponse {

    private int categoryId;
    private String categoryName;
    private String categoryNameThai;
    /**
     * Defaults to 0 when never set, so this field alone cannot show whether a parent was unset or
     * has the id 0.
     */
    private int categoryGroupId;
    private String categoryGroupName;
    /**
     * Stored as given; nothing here derives it from categoryGroupId or checks that it is not
     * negative.
     */
    private int ancestryDepth;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameThai() {
        return categoryNameThai;
    }

    public void setCategoryNameThai(String categoryNameThai) {
        this.categoryNameThai = categoryNameThai;
    }

    public int getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(int categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public String getCategoryGroupName() {
        return categoryGroupName;
    }

    public void setCategoryGroupName(String categoryGroupName) {
        this.categoryGroupName = categoryGroupName;
    }

    public int getAncestryDepth() {
        return ancestryDepth;
    }

    public void setAncestryDepth(int ancestryDepth) {
        this.ancestryDepth = ancestryDepth;
    }
}
