/*
 * Binds the listing-photos editing screen's layout to typed view fields through a 13-slot array.
 * One tree walk in the constructor, guided by a static id-to-slot table, fills the slots, and each
 * slot is cast into its field. The root is kept privately rather than as a public field. With no
 * layout variables, the dirty flags and the nested progress-overlay binding are the only state,
 * and every invalidation or binding pass is passed on to that nested binding.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;

public class EditListingCameraActivityBinding extends ViewDataBinding {

    /**
     * One include. The size 13 must match the count passed to mapBindings, whose slots run up to
     * 12.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table, without slot 0 (root) and slot 1 (include).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final FloatingActionButton floatingActionButton;
    @NonNull
    public final FloatingActionMenu menu;
    /**
     * Written with a fully qualified name because the imported FloatingActionButton is the
     * support-library class of the same simple name.
     */
    @NonNull
    public final com.github.clans.fab.FloatingActionButton menuItemAlbum;
    @NonNull
    public final com.github.clans.fab.FloatingActionButton menuItemPicture;
    /**
     * Nested overlay binding from slot 1, observed as local field 0.
     */
    @NonNull
    public final ProgressBarOverlayBinding progressOverlay;
    @NonNull
    public final RecyclerView recyclerViewPictures;
    @NonNull
    public final LinearLayout smallInformativeMessage;
    @NonNull
    public final TextView smallInformativeText;
    @NonNull
    public final CardView smallLayout;
    @NonNull
    public final Toolbar toolbar;
    /**
     * The root from slot 0. It has no public field, so callers reach it through getRoot.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 is an overlay change, and bit 0x2 is a full invalidation. The initial -1 becomes 0x2
     * in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include is a direct child of the root (slot 0), and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[] {"progress_bar_overlay"}, new int[] {1}, new int[] { R.layout.progress_bar_overlay });
        sViewsWithIds = new SparseIntArray();
        // Slots must match the constructor's casts. For example, menu maps to slot 8, which is
        // cast to FloatingActionMenu.
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.small_layout, 4);
        sViewsWithIds.put(R.id.small_informative_message, 5);
        sViewsWithIds.put(R.id.small_informative_text, 6);
        sViewsWithIds.put(R.id.recycler_view_pictures, 7);
        sViewsWithIds.put(R.id.menu, 8);
        sViewsWithIds.put(R.id.menu_item_picture, 9);
        sViewsWithIds.put(R.id.menu_item_album, 10);
        sViewsWithIds.put(R.id.coordinatorLayout, 11);
        sViewsWithIds.put(R.id.floating_action_button, 12);
    }

    public EditListingCameraActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of observed local fields, and only the overlay uses one.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout) bindings[2];
        this.coordinatorLayout = (CoordinatorLayout) bindings[11];
        this.floatingActionButton = (FloatingActionButton) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which carried the layout marker checked by bind.
        this.mboundView0.setTag(null);
        this.menu = (FloatingActionMenu) bindings[8];
        this.menuItemAlbum = (com.github.clans.fab.FloatingActionButton) bindings[10];
        this.menuItemPicture = (com.github.clans.fab.FloatingActionButton) bindings[9];
        this.progressOverlay = (ProgressBarOverlayBinding) bindings[1];
        this.recyclerViewPictures = (RecyclerView) bindings[7];
        this.smallInformativeMessage = (LinearLayout) bindings[5];
        this.smallInformativeText = (TextView) bindings[6];
        this.smallLayout = (CardView) bindings[4];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // Placed after all assignments because it touches progressOverlay. It schedules the first
        // pass.
        invalidateAll();
    }

    /**
     * Flags are set under the lock before the overlay is invalidated and a rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        progressOverlay.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if any local dirty bit is set or the overlay has work left.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * With no declared variables, every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                return false;
    }

    /**
     * Only local field 0 is handled, and anything else returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 only for BR._all and ignores other field ids.
     */
    private boolean onChangeProgressOver(ProgressBarOverlayBinding ProgressOver, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flags atomically under the lock, then runs the overlay's pending bindings, which
     * is the only binding work this layout has.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        progressOverlay.executePendingBindings();
    }
    /**
     * Default-component inflation of edit_listing_camera_activity under an optional parent.
     */
    @NonNull
    public static EditListingCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditListingCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EditListingCameraActivityBinding>inflate(inflater, R.layout.edit_listing_camera_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EditListingCameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Detached inflation followed by bind's tag check.
     */
    @NonNull
    public static EditListingCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.edit_listing_camera_activity, null, false), bindingComponent);
    }
    @NonNull
    public static EditListingCameraActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects, with a RuntimeException showing the tag, any view not tagged for
     * edit_listing_camera_activity.
     */
    @NonNull
    public static EditListingCameraActivityBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        if (!"layout/edit_listing_camera_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditListingCameraActivityBinding(bindingComponent, view);
    }
}
