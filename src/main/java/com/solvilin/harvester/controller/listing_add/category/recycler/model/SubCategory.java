package com.solvilin.harvester.controller.listing_add.category.recycler.model;

/**
 * A category row under a group in the picker. groupIndex and childIndex are its place in the
 * expandable list, used to redraw it. Two sub-categories are equal when their names are equal.
 */
public class SubCategory {

    private int categoryId;
    private String name;
    private int groupIndex;
    private int childIndex;
    private int categoryGroupId;
    private boolean checked;

    /**
     * Only for equality look-ups.
     */
    public SubCategory(String name) {
        this.name = name;
    }

    public SubCategory(int categoryId, String name, int groupIndex, int childIndex, int categoryGroupId) {
        this.categoryId = categoryId;
        this.name = name;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.categoryGroupId = categoryGroupId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public int getCategoryGroupId() {
        return categoryGroupId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubCategory)) {
            return false;
        }
        SubCategory other = (SubCategory) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
