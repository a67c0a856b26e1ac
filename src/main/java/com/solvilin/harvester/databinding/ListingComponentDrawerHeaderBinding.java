/*
 * Wraps an inflated listing_component_drawer_header so callers reach its image, flag button, name
 * and email views through typed fields, while the unnamed RelativeLayout root is kept private.
 * Each static inflate or bind call ends in the constructor, where mapBindings walks the tree once
 * and files the root in slot 0 and the four views with ids in the slots sViewsWithIds gives them.
 * One dirty flag is the only binding state. Since there are no variables, a binding pass just
 * clears it.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

/**
 * Holds typed references to the views of the listing_component_drawer_header layout, whose root
 * is a RelativeLayout without an id. There are no variables or includes.
 */
public class ListingComponentDrawerHeaderBinding extends ViewDataBinding {

    public final ImageView flagButton;
    /**
     * Read from slot 4. headerName and headerEmail are cast to the app's CustomTextView, so the
     * layout must use that class for both ids or construction throws ClassCastException.
     */
    public final CustomTextView headerEmail;
    public final ImageView headerImage;
    public final CustomTextView headerName;
    private final RelativeLayout mboundView0;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a fixed slot, 1 to 4, and the constructor casts those same slots. Keep
        // both in step.
        sViewsWithIds.put(R.id.header_image, 1);
        sViewsWithIds.put(R.id.flag_button, 2);
        sViewsWithIds.put(R.id.header_name, 3);
        sViewsWithIds.put(R.id.header_email, 4);
    }

    public ListingComponentDrawerHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are registered here, and onFieldChange returns false for that
        // reason.
        super(bindingComponent, root, 0);
        // 5 slots: 0 is the root and 1 to 4 are the views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flagButton = (ImageView) bindings[2];
        this.headerEmail = (CustomTextView) bindings[4];
        this.headerImage = (ImageView) bindings[1];
        this.headerName = (CustomTextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's plain layout tag is cleared after mapping, so handing this root to bind again
        // throws.
        this.mboundView0.setTag(null);
        // Keeps this binding on the root view so the library can reach it from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the single flag dirty inside the lock shared with executeBindings and
     * hasPendingBindings, then asks the library to schedule a binding pass.
     */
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flag is copied and zeroed under the lock. Nothing else follows, because no expression
     * feeds any view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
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
    public static ListingComponentDrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates against root, so layout_ params resolve against that parent, and
     * attaches the view only when attachToRoot is true.
     */
    public static ListingComponentDrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListingComponentDrawerHeaderBinding>inflate(inflater, R.layout.listing_component_drawer_header, root, attachToRoot, bindingComponent);
    }
    public static ListingComponentDrawerHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListingComponentDrawerHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.listing_component_drawer_header, null, false), bindingComponent);
    }
    public static ListingComponentDrawerHeaderBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListingComponentDrawerHeaderBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/listing_component_drawer_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListingComponentDrawerHeaderBinding(bindingComponent, view);
    }
}
