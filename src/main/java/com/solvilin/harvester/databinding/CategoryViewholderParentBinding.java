/*
 * Gives typed field access to the six views of the category_viewholder_parent layout: a CardView
 * root, its inner LinearLayout, three text views and an arrow image. Construction maps the tree
 * once through the slot table. The binding carries no variables, observed fields or expressions,
 * so a binding pass only clears the single invalidation flag.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solvilin.harvester.R;

public class CategoryViewholderParentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no includes, so mapBindings receives a null include table.
        sIncludes = null;
        // Slots 1 to 5 belong to the views that have ids, and slot 0 is the CardView root, which
        // gives the 6 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_parent_layout_inner, 1);
        sViewsWithIds.put(R.id.clicked, 2);
        sViewsWithIds.put(R.id.parent_id, 3);
        sViewsWithIds.put(R.id.parent_title, 4);
        sViewsWithIds.put(R.id.arrow_icon, 5);
    }

    public final android.widget.ImageView arrowIcon;
    public final android.support.v7.widget.CardView categoryParentLayout;
    public final android.widget.LinearLayout categoryParentLayoutInner;
    public final android.widget.TextView clicked;
    public final android.widget.TextView parentId;
    public final android.widget.TextView parentTitle;

    /**
     * Only bit 0x1 is used, and only invalidateAll sets it, because no field is observed.
     */
    private long mDirtyFlags = -1L;

    public CategoryViewholderParentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots are reserved, which is why onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.arrowIcon = ((android.widget.ImageView) bindings[5]);
        this.categoryParentLayout = ((android.support.v7.widget.CardView) bindings[0]);
        // Clears the root's layout tag after mapping; calling bind again on this view then fails
        // the tag check and throws.
        this.categoryParentLayout.setTag(null);
        this.categoryParentLayoutInner = ((android.widget.LinearLayout) bindings[1]);
        this.clicked = ((android.widget.TextView) bindings[2]);
        this.parentId = ((android.widget.TextView) bindings[3]);
        this.parentTitle = ((android.widget.TextView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which in this class only resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first binding pass, because the constructor
            // calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock; there are no view updates to apply
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view.
     */
    public static CategoryViewholderParentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CategoryViewholderParentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<CategoryViewholderParentBinding>inflate(inflater, com.solvilin.harvester.R.layout.category_viewholder_parent, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view.
     */
    public static CategoryViewholderParentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CategoryViewholderParentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then validates the result through bind.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.category_viewholder_parent, null, false), bindingComponent);
    }
    /**
     * Binds to the view.
     */
    public static CategoryViewholderParentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the view.
     */
    public static CategoryViewholderParentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this exact tag is accepted. Any other tag, including null, throws a
        // RuntimeException with the tag in its message.
        if (!"layout/category_viewholder_parent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryViewholderParentBinding(bindingComponent, view);
    }
}
