/*
 * Feeds an expandable list of categories, each holding sub-categories, and moves a single check
 * among the sub-categories like a radio group. A pre-chosen sub-category and its parent, given by
 * id, are applied during binding. Binding that parent schedules a scroll to it and its expansion.
 * Binding that child checks it and records it. Clicks on a child row or on its radio button move
 * the check and redraw both the old and the new row, and the current choice is read through
 * getLastCheckedSubCategory.
 */
package com.solvilin.harvester.controller.listing_add.category.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.Category;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.SubCategory;
import com.solvilin.harvester.controller.listing_add.category.recycler.viewholder.CategoryChildRow;
import com.solvilin.harvester.controller.listing_add.category.recycler.viewholder.CategoryParentRow;
import com.solvilin.harvester.databinding.CategoryViewholderChildBinding;
import com.solvilin.harvester.databinding.CategoryViewholderParentBinding;

import java.util.List;

public class CategoryRecyclerViewAdapter extends ExpandableRecyclerAdapter<CategoryParentRow, CategoryChildRow>{

    private Context context;
    /**
     * The sub-category checked most recently, by pre-choice or by click; null until either
     * happens. Its stored group and child indexes are used to redraw it when another one gets
     * checked.
     */
    private SubCategory lastCheckedSubCategory;
    /**
     * Id of the sub-category to check on its first bind, compared with getCategoryId of child
     * items.
     */
    private int chosenCategoryId;
    /**
     * Id of the category to expand and scroll to while firstTime holds, compared with
     * getCategoryId of parent items.
     */
    private int chosenCategoryParentId;
    /**
     * Used only to scroll the pre-chosen parent row to the top of the list.
     */
    private LinearLayoutManager manager;
    /**
     * Stays true until the pre-chosen sub-category has been bound or the user checks one. After
     * that, rebinding no longer expands its parent or resets the user's choice.
     */
    private boolean firstTime = true;

    /**
     * Leaves manager unset and both chosen ids at their default of 0.
     */
    public CategoryRecyclerViewAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        this.context = context;
    }

    /**
     * manager should be the layout manager of the list this adapter feeds, because the delayed
     * scroll uses this adapter's positions.
     */
    public CategoryRecyclerViewAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList, LinearLayoutManager manager, int chosenCategoryId, int chosenCategoryParentId) {
        super(parentItemList);
        this.context = context;
        this.manager = manager;
        this.chosenCategoryId = chosenCategoryId;
        this.chosenCategoryParentId = chosenCategoryParentId;
    }

    public SubCategory getLastCheckedSubCategory() {
        return lastCheckedSubCategory;
    }

    @Override
    public CategoryParentRow onCreateParentViewHolder(ViewGroup parentViewGroup) {
        CategoryViewholderParentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.category_viewholder_parent, parentViewGroup, false);
        return new CategoryParentRow(context, binding);
    }

    @Override
    public CategoryChildRow onCreateChildViewHolder(ViewGroup childViewGroup) {
        CategoryViewholderChildBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.category_viewholder_child, childViewGroup, false);
        return new CategoryChildRow(context, binding);
    }

    @Override
    public void onBindParentViewHolder(final CategoryParentRow categoryParentRow, final int position, ParentListItem parentListItem) {
        final Category category = (Category) parentListItem;
        // Once a child has been checked, firstTime is false, so rebinding this parent after the
        // scroll no longer forces it open. Until then, each bind of this parent schedules another
        // delayed scroll and expansion.
        if(category.getCategoryId() == chosenCategoryParentId && firstTime) {
            // Marks the holder expanded at once, so bind below draws it in the selected colour
            // with the down arrow before the library has expanded the item.
            categoryParentRow.setExpanded(true);
            // Created on the binding thread, so the runnable runs on that thread's looper 500 ms
            // later, after this bind has returned.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An offset of 0 puts the parent row at the top edge of the list.
                    manager.scrollToPositionWithOffset(position, 0);
                    // position counts the rows of expanded parents above it, so the parent is
                    // expanded by item, not by that position.
                    expandParent(category);
                }
            }, 500);
        }
        // Runs after setExpanded so the row's colours and arrow show the forced expansion.
        categoryParentRow.bind(category);
    }

    @Override
    public void onBindChildViewHolder(CategoryChildRow categoryChildRow, int position, Object childListItem) {
        final SubCategory subCategory = (SubCategory) childListItem;

        // Only the first bind of the chosen sub-category applies the pre-choice. Clearing
        // firstTime here stops later rebinds from overriding a click and stops the parent from
        // being forced open again.
        if(subCategory.getCategoryId() == chosenCategoryId && firstTime) {
            lastCheckedSubCategory = subCategory;
            subCategory.setChecked(true);
            firstTime = false;
        }
        categoryChildRow.bind(subCategory);
        // Listeners are reattached on each bind because a recycled holder would otherwise act on
        // the sub-category it showed before.
        setOnChildClickListeners(categoryChildRow, subCategory);
    }

    /**
     * Example: with A checked, clicking B checks B, unchecks A and redraws both, then records B.
     * Clicking B again leaves it checked and redraws only B.
     */
    public void setOnChildClickListeners(final CategoryChildRow categoryChildRow, final SubCategory subCategory){

        categoryChildRow.getBinding().radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check subcategory
                subCategory.setChecked(true);

                // uncheck already checked subcategory
                if(lastCheckedSubCategory != null && !lastCheckedSubCategory.equals(subCategory)){
                    // The equals test keeps a repeated click on the checked row from unchecking
                    // it.
                    lastCheckedSubCategory.setChecked(false);
                    // The group and child indexes stored on the sub-category are passed as parent
                    // and child positions, so they must match its place in the list.
                    notifyChildItemChanged(lastCheckedSubCategory.getGroupIndex(), lastCheckedSubCategory.getChildIndex());
                }

                // save new subcategory as last checked
                lastCheckedSubCategory = subCategory;
                // A click counts as the user's choice, so the pre-chosen id is no longer applied
                // on rebind.
                firstTime = false;

                // update view
                notifyChildItemChanged(subCategory.getGroupIndex(), subCategory.getChildIndex());
            }
        });

        // Tapping anywhere on the row acts exactly like tapping its radio button.
        categoryChildRow.getBinding().childItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check subcategory
                subCategory.setChecked(true);

                // uncheck already checked subcategory
                if(lastCheckedSubCategory != null && !lastCheckedSubCategory.equals(subCategory)){
                    lastCheckedSubCategory.setChecked(false);
                    notifyChildItemChanged(lastCheckedSubCategory.getGroupIndex(), lastCheckedSubCategory.getChildIndex());
                }

                // save new subcategory as last checked
                lastCheckedSubCategory = subCategory;
                firstTime = false;

                // update view
                notifyChildItemChanged(subCategory.getGroupIndex(), subCategory.getChildIndex());
            }
        });
    }
}
