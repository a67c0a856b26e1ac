/*
 * Gives typed access to the single CustomTextView, named progressBar, in this layout. Either
 * DataBindingUtil.inflate or bind, once its tag check passes, runs the constructor. The
 * constructor casts the two mapped slots and raises the single dirty flag. Nothing is bound, so a
 * rebind just clears that flag, and the caller sets the text through the field.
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
import com.solvilin.harvester.widgets.views.CustomTextView;

/**
 * Holds typed references to the views of the viewholder_empty layout, whose root is a
 * LinearLayout without an id. There are no variables or includes.
 */
public class ViewholderEmptyBinding extends ViewDataBinding {

    private final LinearLayout mboundView0;
    public final CustomTextView progressBar;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The one id maps to slot 1, which the constructor casts. Keep both in step.
        sViewsWithIds.put(R.id.progress_bar, 1);
    }

    public ViewholderEmptyBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 observed fields leave onFieldChange with nothing to track.
        super(bindingComponent, root, 0);
        // 2 slots: 0 is the root and 1 is the view with an id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Runs after mapBindings has built the slot array and clears the root's layout marker.
        this.mboundView0.setTag(null);
        this.progressBar = (CustomTextView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings starts true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the layout's only flag, so this replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the lock the writers hold, since a long is not read atomically without it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variables exist, so every id returns false.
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
            // Clearing the flag is the whole rebind here, and it turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static ViewholderEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderEmptyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates, attaches to root if attachToRoot is true, and makes the
        // binding.
        return DataBindingUtil.<ViewholderEmptyBinding>inflate(inflater, R.layout.viewholder_empty, root, attachToRoot, bindingComponent);
    }
    public static ViewholderEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderEmptyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent and no attaching, so the new view is checked and bound by bind.
        return bind(inflater.inflate(R.layout.viewholder_empty, null, false), bindingComponent);
    }
    public static ViewholderEmptyBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewholderEmptyBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; a null or any other tag throws and is
        // named in the message.
        if (!"layout/viewholder_empty_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewholderEmptyBinding(bindingComponent, view);
    }
}
