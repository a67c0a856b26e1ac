/*
 * Child row holder that shows a subcategory's id and name and draws its checked state from the
 * model: a checked radio button on a grey_percent_90 background, or an unchecked one on grey_lite.
 * The binding is exposed so the adapter can attach click listeners.
 */
package com.solvilin.harvester.controller.listing_edit.category.recycler.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.SubCategoryEdit;
import com.solvilin.harvester.databinding.CategoryViewholderChildBinding;

public class CategoryEditChildRow extends ChildViewHolder {
    private Context context;
    private CategoryViewholderChildBinding binding;

    public CategoryEditChildRow(Context context, CategoryViewholderChildBinding itemView) {
        super(itemView.getRoot());
        this.context = context;
        this.binding = itemView;
    }

    public CategoryViewholderChildBinding getBinding() {
        return binding;
    }


    public void bind(SubCategoryEdit subCategoryEdit) {
        // Adding an empty string turns the int id into text, since setText with an int would be
        // read as a string resource id.
        binding.childId.setText(subCategoryEdit.getCategoryId() + "");
        binding.childTitle.setText(subCategoryEdit.getName());
        changeLooks(subCategoryEdit);
    }

    /**
     * Both branches set the radio button and the background so a recycled holder keeps nothing
     * from its previous item.
     */
    private void changeLooks(SubCategoryEdit subCategoryEdit) {
        if (subCategoryEdit.isChecked()) {
            binding.radioButton.setChecked(true);
            binding.childItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_percent_90));
        } else {
            binding.radioButton.setChecked(false);
            binding.childItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_lite));
        }
    }
}
