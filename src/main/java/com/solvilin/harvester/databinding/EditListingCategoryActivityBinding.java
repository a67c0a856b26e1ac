/*
 * Connects the edit-listing-category screen layout to typed view fields and hands binding work
 * down to its two included progress overlays. The static block records which slot of the
 * mapped-view array each view lands in, and the constructor reads those slots once, marks
 * everything dirty and asks for a rebind. The two included bindings are observed as local fields 0
 * and 1, and a whole-object change on either sets its own bit in mDirtyFlags. executeBindings
 * clears the flags under the lock and runs the overlays' pending bindings; it sets nothing on this
 * layout's own views.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;

public class EditListingCategoryActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appbarLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final ImageButton deleteButton;
    public final FloatingActionButton floatingActionButton;
    /**
     * Despite its name, this is the hidden overlay variant, mapped from slot 2 and observed as
     * local field 0.
     */
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    /**
     * The visible overlay variant, mapped from slot 1 and observed as local field 1.
     */
    public final ProgressBarOverlayBinding progressOverlayUnhidden;
    public final RecyclerView recyclerViewCategory;
    public final Button refreshCategories;
    public final LinearLayout searchBox;
    public final EditText searchEditTextCategory;
    public final Toolbar toolbar;
    private final RelativeLayout mboundView0;
    /**
     * Bit 1 marks a change in the hidden overlay, bit 2 a change in the visible overlay, and bit 4
     * a full invalidation. It is read and written only while holding the lock on this.
     */
    private long mDirtyFlags;

    public EditListingCategoryActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of locally observed fields and has to match the ids 0 and 1 that
        // onFieldChange dispatches on.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // The 12 slots are 0 for the root, 1 and 2 for the included layouts, and 3 to 11 for the
        // views listed in sViewsWithIds, so the casts below depend on that static table.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout)bindings[3];
        this.coordinatorLayout = (CoordinatorLayout)bindings[10];
        this.deleteButton = (ImageButton)bindings[7];
        this.floatingActionButton = (FloatingActionButton)bindings[11];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // The root's layout tag has been read during mapping, so it is cleared here.
        this.mboundView0.setTag(null);
        this.progressOverlay = (ProgressBarOverlayHiddenBinding)bindings[2];
        this.progressOverlayUnhidden = (ProgressBarOverlayBinding)bindings[1];
        this.recyclerViewCategory = (RecyclerView)bindings[9];
        this.refreshCategories = (Button)bindings[8];
        this.searchBox = (LinearLayout)bindings[5];
        this.searchEditTextCategory = (EditText)bindings[6];
        this.toolbar = (Toolbar)bindings[4];
        // Stores this binding on the root view so that the library can later look it up from the
        // view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so any pending 1 or 2 bit is folded into the single
            // full-invalidation bit; any nonzero value makes hasPendingBindings report true.
            this.mDirtyFlags = 4L;
        }

        // The included bindings are invalidated as well, so their own views are refreshed when
        // executeBindings calls them.
        this.progressOverlayUnhidden.invalidateAll();
        this.progressOverlay.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Still reports pending work when this binding's flags are zero but either overlay has
        // work queued.
        return this.progressOverlayUnhidden.hasPendingBindings() || this.progressOverlay.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeProgressOver((ProgressBarOverlayHiddenBinding)object, fieldId);
            case 1:
                return this.onChangeProgressOver1((ProgressBarOverlayBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding progressOverlay, int fieldId) {
        switch(fieldId) {
            // Only the whole-object id marks the binding dirty; any more specific field id returns
            // false and causes no rebind. For example, after invalidateAll the flags are 4, and a
            // change here makes them 4 | 1 = 5.
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    private boolean onChangeProgressOver1(ProgressBarOverlayBinding progressOverlayUnhidden, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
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
            // Flags are cleared before the overlays run, so a change reported during their work
            // sets a fresh bit and leads to another rebind rather than being lost.
            this.mDirtyFlags = 0L;
        }

        // Runs slot 1, the visible overlay, before slot 2, the hidden one.
        this.progressOverlayUnhidden.executePendingBindings();
        this.progressOverlay.executePendingBindings();
    }

    public static EditListingCategoryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingCategoryActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id here must name the same layout whose tag bind checks.
        return DataBindingUtil.inflate(inflater, R.layout.edit_listing_category_activity, root, attachToRoot, bindingComponent);
    }

    public static EditListingCategoryActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingCategoryActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so that the layout tag is checked.
        return bind(inflater.inflate(R.layout.edit_listing_category_activity, null, false), bindingComponent);
    }

    public static EditListingCategoryActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingCategoryActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag, or none, and leads to an
        // exception that shows the tag it actually found.
        if (!"layout/edit_listing_category_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new EditListingCategoryActivityBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Root slot 0 hosts two includes: the visible overlay goes into slot 1 and the hidden
        // overlay into slot 2.
        sIncludes.setIncludes(0, new String[]{"progress_bar_overlay", "progress_bar_overlay_hidden"}, new int[]{1, 2}, new int[]{R.layout.progress_bar_overlay, R.layout.progress_bar_overlay_hidden});
        sViewsWithIds = new SparseIntArray();
        // View ids map to slots 3 to 11 in this order, and the constructor's casts rely on these
        // numbers.
        sViewsWithIds.put(R.id.appbarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.search_box, 5);
        sViewsWithIds.put(R.id.search_edit_text_category, 6);
        sViewsWithIds.put(R.id.delete_button, 7);
        sViewsWithIds.put(R.id.refresh_categories, 8);
        sViewsWithIds.put(R.id.recycler_view_category, 9);
        sViewsWithIds.put(R.id.coordinatorLayout, 10);
        sViewsWithIds.put(R.id.floating_action_button, 11);
    }
}
