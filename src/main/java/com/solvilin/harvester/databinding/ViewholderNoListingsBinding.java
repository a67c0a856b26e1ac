/*
 * Binds only the root of this layout, so the binding exposes no view fields; callers reach the
 * root through getRoot. The constructor runs through DataBindingUtil.inflate or through bind after
 * bind has matched the root's layout tag. It casts the single slot and sets the one dirty flag. No
 * variables are bound, so a rebind only clears that flag.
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
 * Holds the root of the viewholder_no_listings layout, a LinearLayout without an id. There are
 * no variables, includes or other views with ids.
 */
public class ViewholderNoListingsBinding extends ViewDataBinding {

    private final LinearLayout mboundView0;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // No view besides the root has an id, so the bindings array holds just the root.
    private static final SparseIntArray sViewsWithIds = null;

    public ViewholderNoListingsBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields are passed, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 1 slot: 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // Slot 0 is the only slot, so the root is the only cast.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker once mapBindings has built the one-slot array.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a rebind right away, so hasPendingBindings starts true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with flag 0, the only flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the writers' lock, since a long is not read atomically on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // With no variables, every id is refused.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is all a rebind does, which turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static ViewholderNoListingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderNoListingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates, attaches to root if attachToRoot is true, and builds the
        // binding.
        return DataBindingUtil.<ViewholderNoListingsBinding>inflate(inflater, R.layout.viewholder_no_listings, root, attachToRoot, bindingComponent);
    }
    public static ViewholderNoListingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderNoListingsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.viewholder_no_listings, null, false), bindingComponent);
    }
    public static ViewholderNoListingsBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderNoListingsBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only this layout's exact tag passes; null or any other tag throws, with the tag in the
        // message.
        if (!"layout/viewholder_no_listings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewholderNoListingsBinding(bindingComponent, view);
    }
}
