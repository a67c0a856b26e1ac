/*
 * Binds the basic-data editing screen's layout to typed view fields through an 18-slot array. A
 * static id-to-slot table drives one tree walk in the constructor, and each slot is then cast into
 * its public field. The layout has no variables, so a dirty-flag word and the nested binding of
 * the included hidden progress overlay are the only state. Invalidation, pending checks and
 * binding passes all reach that nested binding. The static factories all funnel into the
 * constructor through bind's tag check or DataBindingUtil.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomEditText;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class EditListingBasicDataBinding extends ViewDataBinding {

    /**
     * Holds the one include. The size 18 must equal the slot count given to mapBindings, whose
     * highest slot is 17.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table. Slots 0 and 1, the root and the include, are not listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final RelativeLayout RootView;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final CardView createTagLayoutCard;
    @NonNull
    public final LinearLayout createTagLayoutLinear;
    @NonNull
    public final CustomTextView createTagText;
    @NonNull
    public final CustomEditText editTextMarketname;
    @NonNull
    public final FloatingActionButton floatingActionButton;
    @NonNull
    public final ImageButton infoCloseMarketButton;
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final CardView mapsLayout;
    @NonNull
    public final ImageView marker;
    @NonNull
    public final LinearLayout marketNameLayout;
    /**
     * Nested binding from slot 1, observed as local field 0. Unlike the other screens, it is typed
     * as the hidden variant of the overlay.
     */
    @NonNull
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout recyclerViewLayout;
    @NonNull
    public final View spacing;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Bit 0x1 is an overlay change, and bit 0x2 is a full invalidation. The constructor's
     * invalidateAll replaces the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Here the include sits directly under the root (slot 0), and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[] {"progress_bar_overlay_hidden"}, new int[] {1}, new int[] { R.layout.progress_bar_overlay_hidden });
        sViewsWithIds = new SparseIntArray();
        // Each slot must match the constructor's cast. For example, edit_text_marketname maps to
        // slot 7, which becomes editTextMarketname as a CustomEditText.
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.main_layout, 4);
        sViewsWithIds.put(R.id.spacing, 5);
        sViewsWithIds.put(R.id.market_name_layout, 6);
        sViewsWithIds.put(R.id.edit_text_marketname, 7);
        sViewsWithIds.put(R.id.info_close_market_button, 8);
        sViewsWithIds.put(R.id.maps_layout, 9);
        sViewsWithIds.put(R.id.marker, 10);
        sViewsWithIds.put(R.id.recycler_view_layout, 11);
        sViewsWithIds.put(R.id.create_tag_layout_card, 12);
        sViewsWithIds.put(R.id.create_tag_layout_linear, 13);
        sViewsWithIds.put(R.id.create_tag_text, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.coordinatorLayout, 16);
        sViewsWithIds.put(R.id.floating_action_button, 17);
    }

    public EditListingBasicDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 means a single observed local field, the overlay, with id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.RootView = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker bind looked for.
        this.RootView.setTag(null);
        this.appbarLayout = (AppBarLayout) bindings[2];
        this.coordinatorLayout = (CoordinatorLayout) bindings[16];
        this.createTagLayoutCard = (CardView) bindings[12];
        this.createTagLayoutLinear = (LinearLayout) bindings[13];
        this.createTagText = (CustomTextView) bindings[14];
        this.editTextMarketname = (CustomEditText) bindings[7];
        this.floatingActionButton = (FloatingActionButton) bindings[17];
        this.infoCloseMarketButton = (ImageButton) bindings[8];
        this.mainLayout = (LinearLayout) bindings[4];
        this.mapsLayout = (CardView) bindings[9];
        this.marker = (ImageView) bindings[10];
        this.marketNameLayout = (LinearLayout) bindings[6];
        this.progressOverlay = (ProgressBarOverlayHiddenBinding) bindings[1];
        this.recyclerView = (RecyclerView) bindings[15];
        this.recyclerViewLayout = (RelativeLayout) bindings[11];
        // Slot 5 is kept as a plain View, so any view type in the layout fits this cast.
        this.spacing = (View) bindings[5];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // Must follow the field assignments because it uses progressOverlay. It schedules the
        // first binding pass.
        invalidateAll();
    }

    /**
     * Sets bit 0x2 under the lock before cascading to the overlay and requesting a rebind, so the
     * scheduled pass finds the work.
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
     * True while this binding has any dirty bit or the overlay reports pending bindings.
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
     * No variables exist in this layout, so any id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                return false;
    }

    /**
     * Dispatches only local field 0. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayHiddenBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all by setting bit 0x1. Other field ids are ignored.
     */
    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding ProgressOver, int fieldId) {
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
     * Swaps the flags to zero under the lock, then flushes the overlay's pending bindings. Nothing
     * else here is bound.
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
     * Delegates to DataBindingUtil with the default component, inflating edit_listing_basic_data
     * under the optional parent.
     */
    @NonNull
    public static EditListingBasicDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EditListingBasicDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EditListingBasicDataBinding>inflate(inflater, R.layout.edit_listing_basic_data, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EditListingBasicDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached, with no parent, and validates the result through bind.
     */
    @NonNull
    public static EditListingBasicDataBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.edit_listing_basic_data, null, false), bindingComponent);
    }
    @NonNull
    public static EditListingBasicDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not the edit_listing_basic_data marker, including a null tag, causes a
     * RuntimeException that shows the tag found.
     */
    @NonNull
    public static EditListingBasicDataBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        if (!"layout/edit_listing_basic_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditListingBasicDataBinding(bindingComponent, view);
    }
}
