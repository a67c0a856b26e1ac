package com.solvilin.harvester.controller.listing_edit.category.recycler.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * A category group in the edit screen's picker: the parent row, with its sub-categories as
 * children. Two groups are equal when their names are equal, so CategoryEditActivity can look a
 * group up with an instance built from the name alone.
 */
public class CategoryEdit implements ParentListItem {

    private List<SubCategoryEdit> list;
    private int categoryId;
    private String name;
    private int groupIndex;
    private boolean expanded;

    /**
     * Only for equality look-ups: has no children.
     */
    public CategoryEdit(String name) {
        this.name = name;
    }

    /**
     * list is kept and handed out by getList and getChildItemList, so children are added to it.
     */
    public CategoryEdit(List<SubCategoryEdit> list, int categoryId, String name, int groupIndex) {
        this.list = list;
        this.categoryId = categoryId;
        this.name = name;
        this.groupIndex = groupIndex;
    }

    public List<SubCategoryEdit> getList() {
        return list;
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
    public List<SubCategoryEdit> getChildItemList() {
        return list;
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
        if (!(o instanceof CategoryEdit)) {
            return false;
        }
        CategoryEdit other = (CategoryEdit) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
