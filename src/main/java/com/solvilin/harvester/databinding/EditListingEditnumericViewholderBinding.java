/*
 * Wraps one inflated edit_listing_editnumeric_viewholder view. Every inflate overload ends in
 * DataBindingUtil or in bind, and bind checks the root's layout tag before the constructor runs.
 * The constructor maps the root into a single slot, clears its tag and marks the binding pending.
 * Since executeBindings only resets mDirtyFlags, a rebind changes no view, and callers work with
 * the root itself.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvilin.harvester.R;

/**
 * Binding for edit_listing_editnumeric_viewholder, one extra number row whose root is a
 * LinearLayout. No view has an id, so the root is the only bound view. There are no variables or
 * includes.
 */
public class EditListingEditnumericViewholderBinding extends ViewDataBinding {

    /**
     * Private and the only bound view; outside code reaches it through getRoot.
     */
    private final LinearLayout mboundView0;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view has an id, so mapBindings fills slot 0 alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public EditListingEditnumericViewholderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 1 slot: the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // From here the root's tag is null, so handing the same view to bind again throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single full-invalidate bit before
                // a rebind is scheduled.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // Nothing can be set, whatever the id.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the same lock as invalidateAll, so a flag set during the swap is either read here
        // or kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static EditListingEditnumericViewholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingEditnumericViewholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EditListingEditnumericViewholderBinding>inflate(inflater, R.layout.edit_listing_editnumeric_viewholder, root, attachToRoot, bindingComponent);
    }
    public static EditListingEditnumericViewholderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingEditnumericViewholderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, the root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.edit_listing_editnumeric_viewholder, null, false), bindingComponent);
    }
    public static EditListingEditnumericViewholderBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingEditnumericViewholderBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this tag passes; otherwise the exception text includes the
        // tag found, which may be null.
        if (!"layout/edit_listing_editnumeric_viewholder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditListingEditnumericViewholderBinding(bindingComponent, view);
    }
}
