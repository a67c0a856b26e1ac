/*
 * Connects the edit-listing description screen layout to typed view fields and delegates binding
 * work to one included hidden progress overlay. The static block assigns each view id a slot in
 * the mapped-view array, and the constructor casts the nine slots into fields, marks the binding
 * dirty and requests a rebind. The overlay is observed as local field 0, and a whole-object change
 * there sets bit 1. executeBindings clears the flags under the lock and runs the overlay's pending
 * bindings, leaving this layout's own views untouched.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomEditText;

public class EditListingDescriptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appbarLayout;
    public final LinearLayout bigInformativaMessage;
    public final CardView bigLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final CustomEditText editTextDescription;
    public final FloatingActionButton floatingActionButton;
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    public final Toolbar toolbar;
    private final RelativeLayout mboundView0;
    /**
     * Bit 1 marks an overlay change and bit 2 a full invalidation. It is accessed only under the
     * lock on this.
     */
    private long mDirtyFlags;

    public EditListingDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, only the overlay, which is handled as case
        // 0 in onFieldChange.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Nine slots: 0 is the root, 1 is the overlay, and 2 to 8 hold the views listed in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout)bindings[2];
        this.bigInformativaMessage = (LinearLayout)bindings[5];
        this.bigLayout = (CardView)bindings[4];
        this.coordinatorLayout = (CoordinatorLayout)bindings[7];
        this.editTextDescription = (CustomEditText)bindings[6];
        this.floatingActionButton = (FloatingActionButton)bindings[8];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // The root's layout tag has served its purpose once mapping is done, so it is cleared.
        this.mboundView0.setTag(null);
        this.progressOverlay = (ProgressBarOverlayHiddenBinding)bindings[1];
        this.toolbar = (Toolbar)bindings[3];
        // Lets the library find this binding from the root view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with the full-invalidation bit, which also absorbs any pending
            // overlay bit.
            this.mDirtyFlags = 2L;
        }

        // The overlay is invalidated too, so the next executeBindings refreshes its views.
        this.progressOverlay.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the overlay counts even when this binding's flags are zero.
        return this.progressOverlay.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so any id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeProgressOver((ProgressBarOverlayHiddenBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding progressOverlay, int fieldId) {
        switch(fieldId) {
            // Only a whole-object change marks the binding dirty. For example, flags 2 after
            // invalidateAll become 3, while other field ids return false and request no rebind.
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are cleared before the overlay runs, so a change reported during that work
            // leads to another pass.
            this.mDirtyFlags = 0L;
        }

        this.progressOverlay.executePendingBindings();
    }

    public static EditListingDescriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingDescriptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id must match the tag that bind checks for.
        return DataBindingUtil.inflate(inflater, R.layout.edit_listing_description, root, attachToRoot, bindingComponent);
    }

    public static EditListingDescriptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingDescriptionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes the view through bind for the tag check.
        return bind(inflater.inflate(R.layout.edit_listing_description, null, false), bindingComponent);
    }

    public static EditListingDescriptionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingDescriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one without a tag, fails here with an exception showing
        // the tag it actually carries.
        if (!"layout/edit_listing_description_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new EditListingDescriptionBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Root slot 0 includes only the hidden overlay, which is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"progress_bar_overlay_hidden"}, new int[]{1}, new int[]{R.layout.progress_bar_overlay_hidden});
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 2 to 8 in this order, and the constructor casts and the slot count of 9
        // must match.
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.big_layout, 4);
        sViewsWithIds.put(R.id.big_informativa_message, 5);
        sViewsWithIds.put(R.id.edit_text_description, 6);
        sViewsWithIds.put(R.id.coordinatorLayout, 7);
        sViewsWithIds.put(R.id.floating_action_button, 8);
    }
}
