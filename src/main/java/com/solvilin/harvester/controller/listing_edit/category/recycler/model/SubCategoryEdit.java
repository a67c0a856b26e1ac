package com.solvilin.harvester.controller.listing_edit.category.recycler.model;

/**
 * A category row under a group in the edit screen's picker. groupIndex and childIndex are its
 * place in the expandable list, used to redraw it. Two sub-categories are equal when their names
 * are equal.
 */
public class SubCategoryEdit {

    private int categoryId;
    private String name;
    private int groupIndex;
    private int childIndex;
    private boolean checked;

    /**
     * Only for equality look-ups.
     */
    public SubCategoryEdit(String name) {
        this.name = name;
    }

    public SubCategoryEdit(int categoryId, String name, int groupIndex, int childIndex) {
        this.categoryId = categoryId;
        this.name = name;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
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
        if (!(o instanceof SubCategoryEdit)) {
            return false;
        }
        SubCategoryEdit other = (SubCategoryEdit) o;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
