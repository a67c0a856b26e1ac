/*
 * Binds the drawer_pending_photos layout and exposes its views: an app bar with a toolbar, a
 * recycler view, a coordinator layout with a floating action button, and an included overlay
 * binding named progressOverlay. The constructor maps the tree into seven slots and casts each
 * into a field, while the root stays private as mboundView0. The dirty flags record a full
 * invalidation or a whole-object change from the overlay binding. Each binding pass forwards to
 * the overlay's own pending bindings.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;

public class DrawerPendingPhotosBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // There are seven slots in all: the root at 0, the progress_bar_overlay_hidden include at
        // 1, and the views with ids from the table below at 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[]{"progress_bar_overlay_hidden"},
                new int[]{1},
                new int[]{R.layout.progress_bar_overlay_hidden});
        // These slot numbers must match the indexes cast in the constructor; changing one without
        // the other casts the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.coordinatorLayout, 5);
        sViewsWithIds.put(R.id.floating_action_button, 6);
    }

    public final android.support.design.widget.AppBarLayout appbarLayout;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.design.widget.FloatingActionButton floatingActionButton;
    private final android.widget.RelativeLayout mboundView0;
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * 0x2 means a full invalidation, and 0x1 means the overlay binding reported a whole-object
     * change.
     */
    private long mDirtyFlags = -1L;

    public DrawerPendingPhotosBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observed slot, which onFieldChange handles as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbarLayout = ((android.support.design.widget.AppBarLayout) bindings[2]);
        this.coordinatorLayout = ((android.support.design.widget.CoordinatorLayout) bindings[5]);
        this.floatingActionButton = ((android.support.design.widget.FloatingActionButton) bindings[6]);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        // Clears the root tag after mapping, so calling bind on this same view again would throw.
        this.mboundView0.setTag(null);
        this.progressOverlay = ((ProgressBarOverlayHiddenBinding) bindings[1]);
        this.recyclerView = ((android.support.v7.widget.RecyclerView) bindings[4]);
        this.toolbar = ((android.support.v7.widget.Toolbar) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The overlay binding is invalidated too, because its flags are separate from these.
        progressOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work even when only the overlay has work left, because this binding's
        // pass is what runs it.
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the overlay; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayHiddenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding ProgressOver, int fieldId) {
        switch (fieldId) {
            // Only BR._all sets the 0x1 bit. Any other property id from the overlay returns false
            // and leaves the flags alone.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and resets them under the lock, so flags set during the
        // pass remain for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is the whole pass: it runs the overlay's pending bindings, because the layout has
        // no expressions of its own.
        progressOverlay.executePendingBindings();
    }

    /**
     * Inflates the view.
     */
    public static DrawerPendingPhotosBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static DrawerPendingPhotosBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DrawerPendingPhotosBinding>inflate(inflater, com.solvilin.harvester.R.layout.drawer_pending_photos, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view.
     */
    public static DrawerPendingPhotosBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static DrawerPendingPhotosBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then validates the root tag in bind.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.drawer_pending_photos, null, false), bindingComponent);
    }
    /**
     * Binds to the view.
     */
    public static DrawerPendingPhotosBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the view.
     */
    public static DrawerPendingPhotosBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any view not tagged with this layout's exact tag,
        // including a view whose tag is null.
        if (!"layout/drawer_pending_photos_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerPendingPhotosBinding(bindingComponent, view);
    }
}
