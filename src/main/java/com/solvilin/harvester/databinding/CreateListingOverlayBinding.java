/*
 * Wraps the create_listing_overlay layout, whose only mapped view is the FrameLayout root exposed
 * as progressBarHolder. The layout has no includes, id table, variables or observed fields, so
 * binding only sets and clears one dirty bit.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class CreateListingOverlayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Both tables are null because the root is the only slot, so mapBindings is asked for an
        // array of length 1.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final android.widget.FrameLayout progressBarHolder;

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x1, and executeBindings sets
     * it back to 0.
     */
    private long mDirtyFlags = -1L;

    public CreateListingOverlayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.progressBarHolder = ((android.widget.FrameLayout) bindings[0]);
        // Removes the layout tag from the root once it is mapped, so a later bind on the same view
        // throws.
        this.progressBarHolder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is non-zero only between an invalidateAll and the next binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every set request is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are observed, since 0 was passed to the superclass, so no change is ever
        // handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view.
     */
    public static CreateListingOverlayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CreateListingOverlayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil using the layout id and parent together; attachToRoot
        // decides whether the inflated view is added to root.
        return android.databinding.DataBindingUtil.<CreateListingOverlayBinding>inflate(inflater, com.solvilin.harvester.R.layout.create_listing_overlay, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view.
     */
    public static CreateListingOverlayBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CreateListingOverlayBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is passed, so the root's layout parameters are dropped; bind then checks the
        // tag.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.create_listing_overlay, null, false), bindingComponent);
    }
    /**
     * Binds to the view.
     */
    public static CreateListingOverlayBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the view.
     */
    public static CreateListingOverlayBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this exact string, including a null tag, by throwing a
        // RuntimeException.
        if (!"layout/create_listing_overlay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CreateListingOverlayBinding(bindingComponent, view);
    }
}
