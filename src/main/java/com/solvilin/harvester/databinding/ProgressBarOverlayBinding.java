/*
 * Wraps an inflated progress_bar_overlay, giving typed access to its background view and its
 * progress text while the FrameLayout root stays private. The static inflate and bind methods all
 * end in the constructor, where mapBindings walks the tree once and puts the root in slot 0 and
 * the two views with ids in slots 1 and 2. One dirty flag records pending binding work. As the
 * layout has no variables, a binding pass only resets it.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilin.harvester.R;

/**
 * Holds typed references to the views of the progress_bar_overlay layout, whose root is a
 * FrameLayout shown from the start. There are no variables or includes.
 */
public class ProgressBarOverlayBinding extends ViewDataBinding {

    /**
     * Typed as plain View, so any view class with the background id fits the cast from slot 1.
     */
    public final View background;
    private final FrameLayout mboundView0;
    public final TextView progressText;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a fixed slot, 1 to 2, and the constructor casts those same slots. Keep
        // both in step.
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.progress_text, 2);
    }

    public ProgressBarOverlayBinding(DataBindingComponent bindingComponent, View root) {
        // Registers zero observed fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 3 slots: 0 is the root and 1 to 2 are the views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.background = (View) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // After mapping, the root's plain tag is cleared, so the root no longer passes bind's tag
        // check.
        this.mboundView0.setTag(null);
        this.progressText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag under the instance lock, which executeBindings also takes, then requests a
     * scheduled binding pass.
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

    /**
     * The layout has no variables, so any id gets false and the value is not kept.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static ProgressBarOverlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates with root as parent for layout params and attaches the view only if
     * attachToRoot is true.
     */
    public static ProgressBarOverlayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ProgressBarOverlayBinding>inflate(inflater, R.layout.progress_bar_overlay, root, attachToRoot, bindingComponent);
    }
    public static ProgressBarOverlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ProgressBarOverlayBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.progress_bar_overlay, null, false), bindingComponent);
    }
    public static ProgressBarOverlayBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ProgressBarOverlayBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only the exact tag "layout/progress_bar_overlay_0" passes; anything else, null included,
        // throws a RuntimeException quoting the tag.
        if (!"layout/progress_bar_overlay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgressBarOverlayBinding(bindingComponent, view);
    }
}
