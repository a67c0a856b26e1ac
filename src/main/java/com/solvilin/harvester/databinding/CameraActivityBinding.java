/*
 * Wraps the inflated camera screen layout so callers get each identified view, including a
 * floating action menu and its two items, as a typed final field. The static id table assigns
 * slots 1 to 11 of a 12-entry array that mapBindings fills from the tree, with the root in slot 0.
 * The constructor casts each slot into its field. With no includes, variables or observed fields,
 * the binding lifecycle only sets and clears a single dirty bit.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;

public class CameraActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null and every slot comes from the
        // root or the id table.
        sIncludes = null;
        // Slots 1 to 11 are distinct and stay below the count of 12 passed to mapBindings.
        sViewsWithIds =
                new android.util.SparseIntArray();
        sViewsWithIds.put(com.solvilin.harvester.R.id.appbarLayout, 1);
        sViewsWithIds.put(com.solvilin.harvester.R.id.toolbar, 2);
        sViewsWithIds.put(com.solvilin.harvester.R.id.small_layout, 3);
        sViewsWithIds.put(com.solvilin.harvester.R.id.small_informative_message, 4);
        sViewsWithIds.put(com.solvilin.harvester.R.id.small_informative_text, 5);
        sViewsWithIds.put(com.solvilin.harvester.R.id.recycler_view_pictures, 6);
        sViewsWithIds.put(com.solvilin.harvester.R.id.menu, 7);
        sViewsWithIds.put(com.solvilin.harvester.R.id.menu_item_picture, 8);
        sViewsWithIds.put(com.solvilin.harvester.R.id.menu_item_album, 9);
        sViewsWithIds.put(com.solvilin.harvester.R.id.coordinatorLayout, 10);
        sViewsWithIds.put(com.solvilin.harvester.R.id.floating_action_button, 11);
    }
    // views
    public final android.widget.RelativeLayout RootView;
    public final android.support.design.widget.AppBarLayout appbarLayout;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.design.widget.FloatingActionButton floatingActionButton;
    public final com.github.clans.fab.FloatingActionMenu menu;
    public final com.github.clans.fab.FloatingActionButton menuItemAlbum;
    public final com.github.clans.fab.FloatingActionButton menuItemPicture;
    public final android.support.v7.widget.RecyclerView recyclerViewPictures;
    public final android.widget.LinearLayout smallInformativeMessage;
    public final android.widget.TextView smallInformativeText;
    public final android.support.v7.widget.CardView smallLayout;
    public final android.support.v7.widget.Toolbar toolbar;

    public CameraActivityBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed local fields, so onFieldChange never has anything to route.
        super(bindingComponent, root, 0);
        // Each cast below must match the view type that the layout places at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.RootView = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping has read it; setRootTag later associates this binding
        // with root.
        this.RootView.setTag(null);
        this.appbarLayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[10];
        this.floatingActionButton = (android.support.design.widget.FloatingActionButton) bindings[11];
        this.menu = (com.github.clans.fab.FloatingActionMenu) bindings[7];
        this.menuItemAlbum = (com.github.clans.fab.FloatingActionButton) bindings[9];
        this.menuItemPicture = (com.github.clans.fab.FloatingActionButton) bindings[8];
        this.recyclerViewPictures = (android.support.v7.widget.RecyclerView) bindings[6];
        this.smallInformativeMessage = (android.widget.LinearLayout) bindings[4];
        this.smallInformativeText = (android.widget.TextView) bindings[5];
        this.smallLayout = (android.support.v7.widget.CardView) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Leaves the single dirty bit set, so the first rebind has work to run.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit 0x1 and requests a rebind; with no child bindings there is nothing
     * else to invalidate.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while the dirty bit is set, which after construction lasts until the first
     * executeBindings clears 0x1.
     */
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
     * No layout variables exist, so every variable id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    /**
     * No observed fields are registered, so every change notice is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only snapshots and resets the flags under the lock; no expressions or child bindings run, so
     * a rebind leaves the views as they are.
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

    public static CameraActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload does the inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CameraActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given root and attachToRoot, and casts the
        // result to this class.
        return (CameraActivityBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.solvilin.harvester.R.layout.camera_activity, root, attachToRoot, bindingComponent);
    }
    public static CameraActivityBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CameraActivityBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the new view's tag through bind.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.camera_activity, null, false), bindingComponent);
    }
    public static CameraActivityBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CameraActivityBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly this layout's root tag, or a view with no tag, fails
        // with a RuntimeException that shows the tag it found.
        if (!"layout/camera_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraActivityBinding(bindingComponent, view);
    }
}
