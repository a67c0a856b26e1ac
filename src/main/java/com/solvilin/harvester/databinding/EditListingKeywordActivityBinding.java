/*
 * Wraps the inflated edit-listing keyword screen and exposes its views as public final fields,
 * along with a nested binding for an included progress overlay. Static tables map the view ids and
 * the include to slots in the array that mapBindings fills, and the constructor casts each slot
 * into its field. The layout has no variables or expressions of its own, so the dirty flags only
 * record that a rebind is pending, while invalidation and execution are forwarded to the overlay
 * binding. Callers get an instance through inflate or bind, and bind rejects any view whose tag
 * does not name this layout.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

import org.apmem.tools.layouts.FlowLayout;

public class EditListingKeywordActivityBinding extends ViewDataBinding {

    /**
     * Root RelativeLayout taken from slot 0; only the constructor uses it, to clear its tag.
     */
    private final RelativeLayout mboundView0;

    public final AppBarLayout appbarLayout;
    public final LinearLayout bigInformativaMessage;
    public final CardView bigLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final CardView createTagLayoutCard;
    public final LinearLayout createTagLayoutLinear;
    public final CustomTextView createTagText;
    public final ImageButton deleteButton;
    public final FloatingActionButton floatingActionButton;
    public final FlowLayout flowLayout;
    /**
     * Holds the binding of the included progress_bar_overlay_hidden layout, not a View; its
     * pending state and invalidation are folded into this binding's own.
     */
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    public final RecyclerView recyclerView;
    public final RelativeLayout recyclerViewLayout;
    public final ScrollView scrollViewFlow;
    public final LinearLayout searchBox;
    public final EditText searchEditTextTag;
    public final Toolbar toolbar;

    /**
     * Eighteen slots: 0 for the root, 1 for the include and 2 to 17 for the views registered
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(18);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The view in slot 0 includes progress_bar_overlay_hidden, and that binding lands in slot
        // 1; the three arrays are parallel and must keep the same length.
        sIncludes.setIncludes(0,
            new String[] {"progress_bar_overlay_hidden"},
            new int[] {1},
            new int[] {R.layout.progress_bar_overlay_hidden});
        // Each entry ties a view id to its slot in the bindings array; the slot must match the
        // index the constructor reads, or a field gets the wrong view and its cast fails.
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.search_box, 4);
        sViewsWithIds.put(R.id.search_edit_text_tag, 5);
        sViewsWithIds.put(R.id.delete_button, 6);
        sViewsWithIds.put(R.id.big_layout, 7);
        sViewsWithIds.put(R.id.big_informativa_message, 8);
        sViewsWithIds.put(R.id.scrollView_flow, 9);
        sViewsWithIds.put(R.id.flow_layout, 10);
        sViewsWithIds.put(R.id.recycler_view_layout, 11);
        sViewsWithIds.put(R.id.create_tag_layout_card, 12);
        sViewsWithIds.put(R.id.create_tag_layout_linear, 13);
        sViewsWithIds.put(R.id.create_tag_text, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
        sViewsWithIds.put(R.id.coordinatorLayout, 16);
        sViewsWithIds.put(R.id.floating_action_button, 17);
    }

    public EditListingKeywordActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 1 reserves local field 0, which onFieldChange treats as the progress
        // overlay.
        super(bindingComponent, root, 1);
        // Slot i of the returned array holds the view or included binding registered under i, or
        // the root for slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout) bindings[2];
        this.bigInformativaMessage = (LinearLayout) bindings[8];
        this.bigLayout = (CardView) bindings[7];
        this.coordinatorLayout = (CoordinatorLayout) bindings[16];
        this.createTagLayoutCard = (CardView) bindings[12];
        this.createTagLayoutLinear = (LinearLayout) bindings[13];
        this.createTagText = (CustomTextView) bindings[14];
        this.deleteButton = (ImageButton) bindings[6];
        this.floatingActionButton = (FloatingActionButton) bindings[17];
        this.flowLayout = (FlowLayout) bindings[10];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, now that mapping is done with it.
        this.mboundView0.setTag(null);
        this.progressOverlay = (ProgressBarOverlayHiddenBinding) bindings[1];
        this.recyclerView = (RecyclerView) bindings[15];
        this.recyclerViewLayout = (RelativeLayout) bindings[11];
        this.scrollViewFlow = (ScrollView) bindings[9];
        this.searchBox = (LinearLayout) bindings[4];
        this.searchEditTextTag = (EditText) bindings[5];
        this.toolbar = (Toolbar) bindings[3];
        // Attaches this binding to the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2 and schedules the first pass through
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: a pending 0x1 from the overlay is dropped,
                // since 0x2 alone already marks the whole binding stale. For example, flags 0x1
                // become 0x2.
                mDirtyFlags = 0x2L;
        }
        // Propagates so the included overlay also rebinds on the next pass.
        progressOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first; if they are clear, pending work in the
            // overlay still makes the result true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // The layout declares no variables, so every id is rejected with false.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included overlay counted in the constructor; any other id falls
            // through to false.
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayHiddenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding ProgressOverlay, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change, BR._all, sets bit 0x1 and returns true to ask for a
            // rebind; any other field id leaves the flags alone.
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
        synchronized(this) {
            // Reading and clearing in one locked step means a change that arrives during the pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no expressions of its own, the pass consists of running the overlay's pending
        // bindings.
        progressOverlay.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progressOver
        flag 1 (0x2L): null
    flag mapping end*/
    public static EditListingKeywordActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingKeywordActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the matching binding.
        return DataBindingUtil.<EditListingKeywordActivityBinding>inflate(inflater, R.layout.edit_listing_keyword_activity, root, attachToRoot, bindingComponent);
    }
    public static EditListingKeywordActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingKeywordActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates and wraps the result through
        // bind.
        return bind(inflater.inflate(R.layout.edit_listing_keyword_activity, null, false), bindingComponent);
    }
    public static EditListingKeywordActivityBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static EditListingKeywordActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, fails this check, and the
        // RuntimeException reports the tag it found.
        if (!"layout/edit_listing_keyword_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditListingKeywordActivityBinding(bindingComponent, view);
    }
}
