/*
 * Gives typed access to the logo image, its CustomTextView caption and the delete button of a
 * CardView item. The constructor is reached through DataBindingUtil.inflate or through bind once
 * its layout-tag check passes. It casts the four mapped slots to their fields and raises the one
 * dirty flag. No variables are bound, so a rebind only clears the flag and sets no image, text or
 * listener; the caller does that through the public fields.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

/**
 * Holds typed references to the views of the viewholder_camera_picture layout, whose root is a
 * CardView. There are no variables or includes.
 */
public class ViewholderCameraPictureBinding extends ViewDataBinding {

    public final ImageButton delete;
    public final ImageView logo;
    public final CustomTextView logoText;
    private final CardView mboundView0;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a fixed slot, 1 to 3, and the constructor casts those same slots. Keep
        // both in step.
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.logo_text, 2);
        sViewsWithIds.put(R.id.delete, 3);
    }

    public ViewholderCameraPictureBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 observed fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // 4 slots: 0 is the root and 1 to 3 are the views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, not slot order; only the slot numbers must match the
        // static map.
        this.delete = (ImageButton) bindings[3];
        this.logo = (ImageView) bindings[1];
        this.logoText = (CustomTextView) bindings[2];
        this.mboundView0 = (CardView) bindings[0];
        // Clears the layout marker only after mapBindings has built the slot array.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first rebind, so hasPendingBindings is true straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every bit with flag 0, the layout's only flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock that invalidateAll and executeBindings write under, since a
            // long is not read atomically on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // With no variables, any id gets false.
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
            // Clearing the flag under the lock is the whole rebind; nothing is written to the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static ViewholderCameraPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderCameraPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates, attaches to root when attachToRoot is true, and creates the
        // binding.
        return DataBindingUtil.<ViewholderCameraPictureBinding>inflate(inflater, R.layout.viewholder_camera_picture, root, attachToRoot, bindingComponent);
    }
    public static ViewholderCameraPictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderCameraPictureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and unattached, so the result goes through bind's tag check.
        return bind(inflater.inflate(R.layout.viewholder_camera_picture, null, false), bindingComponent);
    }
    public static ViewholderCameraPictureBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderCameraPictureBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only the exact layout tag passes; null or another layout's tag throws, with the tag in
        // the message.
        if (!"layout/viewholder_camera_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewholderCameraPictureBinding(bindingComponent, view);
    }
}
