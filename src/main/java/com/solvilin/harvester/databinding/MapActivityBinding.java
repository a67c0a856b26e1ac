/*
 * Gives typed access to the views of the map_activity layout and to the binding of its included
 * progress_bar_overlay_hidden layout, so callers reach these views without lookups. The
 * constructor resolves every view in one pass through mapBindings, driven by the two static
 * tables. Pending work is tracked in a dirty-flag word that is always read and written while
 * synchronized on this. invalidateAll sets the flags and asks for a rebind, executeBindings clears
 * them and forwards to the overlay binding, and hasPendingBindings checks both levels. Because no
 * variables are accepted, the only rebind work is the overlay's own.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;

public class MapActivityBinding extends ViewDataBinding {
    /**
     * Declares one include at root slot 0, which fills slot 1 with the overlay binding; the 7
     * matches the number of binding slots the constructor asks for.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 2 to 6 of the bindings array; slot 0 is the root and slot 1 the
     * include, so changing these numbers means changing the casts in the constructor too.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appbarLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton floatingActionButton;
    public final ImageView marker;
    private final RelativeLayout mboundView0;
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    public final Toolbar toolbar;
    /**
     * Bit value 1 is set when the overlay reports a change to all its fields, and bit value 2 by
     * invalidateAll; the starting -1 has every bit set until the constructor calls invalidateAll.
     */
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"progress_bar_overlay_hidden"}, new int[]{1}, new int[]{R.layout.progress_bar_overlay_hidden});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.marker, 4);
        sViewsWithIds.put(R.id.coordinatorLayout, 5);
        sViewsWithIds.put(R.id.floating_action_button, 6);
    }

    public MapActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; field 0 is the overlay, handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout) bindings[2];
        this.coordinatorLayout = (CoordinatorLayout) bindings[5];
        this.floatingActionButton = (FloatingActionButton) bindings[6];
        this.marker = (ImageView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that bind checked on the root; setRootTag below then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
        this.progressOverlay = (ProgressBarOverlayHiddenBinding) bindings[1];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // Leaves a dirty flag set so the first binding pass also runs the overlay's bindings.
        invalidateAll();
    }

    /**
     * Assigns 2 instead of OR-ing it in, then invalidates the overlay as well, so both levels
     * rebind on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.progressOverlay.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true when this binding is dirty or the overlay still has pending work; the overlay
     * is asked outside the lock.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * map_activity declares no variables, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Only local field 0, the included overlay, is handled; any other id returns false and
     * schedules nothing.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressOver((ProgressBarOverlayHiddenBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a change reported as BR._all marks bit value 1 and returns true, so a rebind follows; a
     * change to any single field returns false.
     */
    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding progressBarOverlayHiddenBinding, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the flags under the lock, then has the overlay run its own pending bindings, which is
     * the only view work this binding performs.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        this.progressOverlay.executePendingBindings();
    }

    public static MapActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MapActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate map_activity with the given parent and attach choice.
        return DataBindingUtil.inflate(inflater, R.layout.map_activity, root, attachToRoot, bindingComponent);
    }

    public static MapActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MapActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.map_activity, null, false), bindingComponent);
    }

    public static MapActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag equals layout/map_activity_0; any other view, including one
     * with no tag, throws a RuntimeException that shows the tag it found.
     */
    public static MapActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/map_activity_0".equals(view.getTag())) {
            return new MapActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
