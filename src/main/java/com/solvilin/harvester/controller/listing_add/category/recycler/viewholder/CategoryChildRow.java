/*
 * Holds one sub-category row and draws it from a SubCategory: its id, its name, and a checked or
 * unchecked look. The adapter reads the binding to attach click listeners and rebinds the row
 * after each change of check.
 */
package com.solvilin.harvester.controller.listing_add.category.recycler.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.SubCategory;
import com.solvilin.harvester.databinding.CategoryViewholderChildBinding;

public class CategoryChildRow extends ChildViewHolder {

    private CategoryViewholderChildBinding binding;
    private Context context;

    public CategoryChildRow(Context context, CategoryViewholderChildBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public CategoryViewholderChildBinding getBinding() {
        return binding;
    }

    public void bind(SubCategory subCategory){
        // Concatenating with an empty string turns the int id into text. Passing the int alone
        // would make setText treat it as a string resource id.
        binding.childId.setText(subCategory.getCategoryId()+"");
        binding.childTitle.setText(subCategory.getName());
        changeLooks(subCategory);
    }

    private void changeLooks(SubCategory subCategory){
        // Both branches set the radio button and the background explicitly, because a recycled row
        // may still show another sub-category's state.
        if(subCategory.isChecked()){
            binding.radioButton.setChecked(true);
            binding.childItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_percent_90));
        }else{
            binding.radioButton.setChecked(false);
            binding.childItemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_lite));
        }
    }
}
