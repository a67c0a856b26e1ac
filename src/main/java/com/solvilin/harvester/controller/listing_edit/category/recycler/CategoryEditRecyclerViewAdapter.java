/*
 * Builds the rows of a two-level expandable category list in which exactly one subcategory can be
 * picked, using data-binding layouts handed to the parent and child row holders. While firstTime
 * is set, binding the parent whose id equals chosenCategoryParentId marks it expanded and, after
 * 500 ms, scrolls to it and expands it. Binding the child whose id equals chosenCategoryId checks
 * it, records it as lastCheckedSubCategory and clears firstTime, which ends both preset steps.
 * After that, taps on a child move the single check mark and notify the affected rows, and
 * getLastCheckedSubCategory reports the current pick.
 */
package com.solvilin.harvester.controller.listing_edit.category.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.CategoryEdit;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.SubCategoryEdit;
import com.solvilin.harvester.controller.listing_edit.category.recycler.viewholder.CategoryEditChildRow;
import com.solvilin.harvester.controller.listing_edit.category.recycler.viewholder.CategoryEditParentRow;
import com.solvilin.harvester.databinding.CategoryViewholderChildBinding;
import com.solvilin.harvester.databinding.CategoryViewholderParentBinding;

import java.util.List;

public class CategoryEditRecyclerViewAdapter extends ExpandableRecyclerAdapter<CategoryEditParentRow, CategoryEditChildRow> {
    private Context context;
    /**
     * The one checked child; stays null until the preset child is bound or a child is tapped.
     */
    private SubCategoryEdit lastCheckedSubCategory;
    /**
     * Compared with CategoryEdit.getCategoryId to find the parent to open on first display.
     */
    private int chosenCategoryParentId;
    /**
     * Cleared only when the preset child is bound, so until then every bind of the matching parent
     * repeats the expand-and-scroll step.
     */
    private boolean firstTime = true;
    /**
     * Compared with SubCategoryEdit.getCategoryId to find the child to pre-check.
     */
    private int chosenCategoryId;
    private LinearLayoutManager manager;

    public CategoryEditRecyclerViewAdapter(Context context, List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        this.context = context;
    }

    /**
     * The constructor used when a current category must be shown: it supplies the layout manager
     * used for the scroll and the two ids to match.
     */
    public CategoryEditRecyclerViewAdapter(Context context, List<? extends ParentListItem> parentItemList,
                                           LinearLayoutManager manager, int chosenCategoryId, int chosenCategoryParentId) {
        super(parentItemList);
        this.context = context;
        this.manager = manager;
        this.chosenCategoryId = chosenCategoryId;
        this.chosenCategoryParentId = chosenCategoryParentId;
    }

    public SubCategoryEdit getLastCheckedSubCategory() {
        return lastCheckedSubCategory;
    }

    @Override
    public CategoryEditParentRow onCreateParentViewHolder(ViewGroup parentViewGroup) {
        CategoryViewholderParentBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.category_viewholder_parent, parentViewGroup, false);
        return new CategoryEditParentRow(context, binding);
    }

    @Override
    public CategoryEditChildRow onCreateChildViewHolder(ViewGroup childViewGroup) {
        CategoryViewholderChildBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.category_viewholder_child, childViewGroup, false);
        return new CategoryEditChildRow(context, binding);
    }

    @Override
    public void onBindParentViewHolder(final CategoryEditParentRow categoryParentRow, final int position, final ParentListItem parentListItem) {
        final CategoryEdit category = (CategoryEdit) parentListItem;

        if (category.getCategoryId() == chosenCategoryParentId && firstTime) {

            // Marks the holder expanded so that bind below draws it with the selected colours and
            // the down arrow before the data is actually expanded.
            categoryParentRow.setExpanded(true);
            final Handler handler = new Handler();
            // Posted rather than run inline so the expansion does not change the adapter during
            // the bind pass. The captured position, the one at bind time, is used for the scroll;
            // the parent is expanded by its item, since position counts child rows too.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Offset 0 puts the parent row at the top edge of the list.
                    manager.scrollToPositionWithOffset(position, 0);
                    expandParent(parentListItem);
                }
            }, 500);
        }
        categoryParentRow.bind(category);
    }

    @Override
    public void onBindChildViewHolder(CategoryEditChildRow categoryChildRow, int position, Object childListItem) {
        SubCategoryEdit subCategory = (SubCategoryEdit) childListItem;

        // Setting checked on the model before bind lets the holder draw the radio button on and
        // the darker background.
        if (subCategory.getCategoryId() == chosenCategoryId && firstTime) {
            lastCheckedSubCategory = subCategory;
            subCategory.setChecked(true);
            firstTime = false;
        }

        categoryChildRow.bind(subCategory);
        // Listeners are re-attached on every bind because holders are recycled and each closure
        // must capture the item now shown.
        setOnChildClickListeners(categoryChildRow, subCategory);
    }


    /**
     * The radio button and the whole row share the same logic: check the tapped child, uncheck the
     * previous one if it is a different item by equals, and redraw both. Example: A at group 0,
     * child 2 is checked; tapping B at group 1, child 0 unchecks A and notifies (0,2), then
     * records B and notifies (1,0). Tapping A while it is already checked only notifies A.
     */
    public void setOnChildClickListeners(CategoryEditChildRow categoryChildRow, final SubCategoryEdit subCategory) {

        categoryChildRow.getBinding().radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCategory.setChecked(true);

                if (lastCheckedSubCategory != null && !lastCheckedSubCategory.equals(subCategory)) {
                    lastCheckedSubCategory.setChecked(false);
                    notifyChildItemChanged(lastCheckedSubCategory.getGroupIndex(), lastCheckedSubCategory.getChildIndex());
                }

                lastCheckedSubCategory = subCategory;
                // The change notice makes the adapter rebind this row, and the holder's bind
                // redraws it from isChecked.
                notifyChildItemChanged(subCategory.getGroupIndex(), subCategory.getChildIndex());
            }
        });


        categoryChildRow.getBinding().childItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCategory.setChecked(true);

                if (lastCheckedSubCategory != null && !lastCheckedSubCategory.equals(subCategory)) {
                    lastCheckedSubCategory.setChecked(false);
                    notifyChildItemChanged(lastCheckedSubCategory.getGroupIndex(), lastCheckedSubCategory.getChildIndex());
                }

                lastCheckedSubCategory = subCategory;
                notifyChildItemChanged(subCategory.getGroupIndex(), subCategory.getChildIndex());
            }
        });

    }
}
