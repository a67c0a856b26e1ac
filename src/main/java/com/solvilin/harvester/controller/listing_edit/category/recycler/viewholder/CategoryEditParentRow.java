/*
 * Parent row holder that shows a category's id and name and handles its own expand and collapse
 * through a click listener on its layout, not through the library's default item click. Bind picks
 * the selected look (primaryDark background, white bold title, elevation 8) or the unselected look
 * (white background, black normal title, elevation 2), along with an arrow drawable whose tag
 * "DOWN" or "UP" records which one is shown. On a tap, the handler reads that tag to choose the
 * rotation animation, then collapses or expands the row.
 */
package com.solvilin.harvester.controller.listing_edit.category.recycler.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.category.recycler.model.CategoryEdit;
import com.solvilin.harvester.databinding.CategoryViewholderParentBinding;

public class CategoryEditParentRow extends ParentViewHolder {
    private Context context;
    private CategoryViewholderParentBinding binding;


    public CategoryEditParentRow(Context context, CategoryViewholderParentBinding itemView) {
        super(itemView.getRoot());
        this.context = context;
        this.binding = itemView;
    }

    public CategoryViewholderParentBinding getBinding() {
        return binding;
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }

    public void bind(CategoryEdit category) {
        binding.parentId.setText(category.getCategoryId() + "");
        binding.parentTitle.setText(category.getName());


        // Either the holder's flag, set by the adapter for the preset parent, or the model's own
        // flag counts as expanded.
        if (isExpanded() || category.isExpanded()) {
            changeToSelectedColour();
            binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down);
            // The tag records the arrow shown, since the image view cannot report which drawable
            // resource it holds.
            binding.arrowIcon.setTag("DOWN");
        } else {
            changeToUnselectedColour();
            binding.arrowIcon.setImageResource(R.drawable.ic_arrow_up);
            binding.arrowIcon.setTag("UP");
        }


        // The listener is set again on every bind because the holder is reused for other
        // categories.
        changeLooks();
    }


    /**
     * A tap on an expanded row switches it to the unselected look, rotates the arrow, and
     * collapses it; otherwise it switches to the selected look and expands. Example: a row bound
     * collapsed has tag "UP", so a tap plays rotate_down and calls expandView. The tag is
     * rewritten only in bind, so it reflects the state at the last bind, not at the last tap.
     */
    private void changeLooks() {
        binding.categoryParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    changeToUnselectedColour();
                    if (binding.arrowIcon.getTag().equals("DOWN")){
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_down));
                    }else{
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_up));
                    }
                    collapseView();

                } else {
                    changeToSelectedColour();
                    if (binding.arrowIcon.getTag().equals("UP")){
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_down));
                    }else{
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_up));

                    }
                    expandView();

                }
            }
        });
    }

    private void changeToSelectedColour() {
        binding.categoryParentLayoutInner.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        binding.parentTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        binding.parentTitle.setTypeface(null, Typeface.BOLD);
        // setElevation exists only from API 21 on, so older devices keep the flat look; the value
        // is in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.categoryParentLayout.setElevation(8);
        }
    }

    private void changeToUnselectedColour(){
        binding.categoryParentLayoutInner.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        binding.parentTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
        binding.parentTitle.setTypeface(null, Typeface.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.categoryParentLayout.setElevation(2);
        }
    }
}
