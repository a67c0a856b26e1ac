/*
 * Holds one category row, draws it as selected or unselected from its expansion state, and toggles
 * expansion itself when tapped. The library's default item-view toggling is switched off. Instead,
 * a listener set on categoryParentLayout at every bind picks the arrow animation, swaps the
 * colours, and then collapses or expands through the parent holder. The arrow's tag records which
 * icon bind last set, and the listener reads it to choose the animation.
 */
package com.solvilin.harvester.controller.listing_add.category.recycler.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.category.recycler.model.Category;
import com.solvilin.harvester.databinding.CategoryViewholderParentBinding;

public class CategoryParentRow extends ParentViewHolder {

    private CategoryViewholderParentBinding binding;
    private Context context;

    static {
        // Runs once when the class is loaded and turns on AppCompat's support for vector drawables
        // from resources for the whole process, before any arrow icon is set.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public CategoryParentRow(Context context, CategoryViewholderParentBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    public CategoryViewholderParentBinding getBinding() {
        return binding;
    }

    public void bind(Category category) {
        binding.parentId.setText(category.getCategoryId()+"");
        binding.parentTitle.setText(category.getName());

        // The row counts as expanded if either the holder flag or category.isExpanded() says so.
        // The adapter sets the holder flag directly for the pre-chosen parent before the library
        // has expanded the item.
        if(!isExpanded() && !category.isExpanded()){
            changeToUnselectedColour();
            binding.arrowIcon.setImageResource(R.drawable.ic_arrow_up);
            // The tag is set only here, so between binds it names the icon shown at the last bind
            // rather than the current expansion.
            binding.arrowIcon.setTag("UP");
        }else{
            changeToSelectedColour();
            binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down);
            binding.arrowIcon.setTag("DOWN");
        }

        changeLooks();
    }

    @Override
    public boolean shouldItemViewClickToggleExpansion(){
        return false;
    }

    private void changeLooks() {
        binding.categoryParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Colours change before collapseView or expandView so the new look shows at the
                // tap. The image resource is not changed here, only animated.
                if (isExpanded()) {
                    changeToUnselectedColour();
                    if(binding.arrowIcon.getTag().equals("DOWN")){
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_down));
                    }else{
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_up));
                    }
                    collapseView();
                } else {
                    changeToSelectedColour();
                    if(binding.arrowIcon.getTag().equals("UP")){
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_down));
                    } else {
                        binding.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_up));
                    }
                    expandView();
                }
            }
        });
    }

    private void changeToSelectedColour(){
        binding.categoryParentLayoutInner.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        binding.parentTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        binding.parentTitle.setTypeface(null, Typeface.BOLD);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists from API 21, hence the version check. The value is in pixels: 8
            // for a selected row against 2 for an unselected one.
            binding.categoryParentLayout.setElevation(8);
        }
    }

    private void changeToUnselectedColour(){
        binding.categoryParentLayoutInner.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        binding.parentTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        binding.parentTitle.setTypeface(null, Typeface.NORMAL);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.categoryParentLayout.setElevation(2);
        }
    }
}
