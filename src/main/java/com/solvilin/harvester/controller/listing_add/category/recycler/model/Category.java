package com.solvilin.harvester.controller.listing_add.category.recycler.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * A category group in the picker: the parent row, with its sub-categories as children. Two
 * groups are equal when their names are equal, so CategoryActivity can look a group up with an
 * instance built from the name alone.
 */
public class Category implements ParentListItem {

    private List<SubCategory> subCategories;
    private int categoryId;
    private String name;
    private int groupIndex;
    private boolean expanded;

    /**
     * Only for equality look-ups: has no children.
     */
    public Category(String name) {
        this.name = name;
    }

    /**
     * subCategories is kept and handed out by getChildItemList, so children are added to it.
     */
    public Category(List<SubCategory> subCategories, int categoryId, String name, int groupIndex) {
        this.subCategories = subCategories;
        this.categoryId = categoryId;
        this.name = name;
        this.groupIndex = groupIndex;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public List<SubCategory> getChildItemList() {
        return subCategories;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category other = (Category) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
