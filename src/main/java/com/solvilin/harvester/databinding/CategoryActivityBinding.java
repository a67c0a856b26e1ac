/*
 * Holds direct references to the views of the category_activity layout and to the binding of its
 * included progress overlay, so callers reach each view through a field instead of a lookup by id.
 * All the static inflate and bind factories end in the constructor, which maps the view tree once
 * into an index-ordered array and casts each slot into its field. The class has no variables of
 * its own. Its dirty-flag state only records a full invalidation or a change reported by the
 * overlay binding, and a binding pass just forwards to the overlay's pending bindings.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;

public class CategoryActivityBinding extends ViewDataBinding {

    /**
     * Describes one include under the root at slot 0: the layout tagged progress_bar_overlay
     * becomes binding slot 1, which is why progressOverlayUnhidden reads bindings[1]. The 11 is
     * the total slot count and matches the array size passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
                new String[]{"progress_bar_overlay"},
                new int[]{1},
                new int[]{R.layout.progress_bar_overlay});
        // Maps each view that has an id to its slot in the bindings array, slots 2 to 10. Slot 0
        // is the root and slot 1 is the include, so the casts in the constructor depend on these
        // numbers staying in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.search_box, 4);
        sViewsWithIds.put(R.id.search_edit_text_category, 5);
        sViewsWithIds.put(R.id.delete_button, 6);
        sViewsWithIds.put(R.id.refresh_categories, 7);
        sViewsWithIds.put(R.id.recycler_view_category, 8);
        sViewsWithIds.put(R.id.coordinatorLayout, 9);
        sViewsWithIds.put(R.id.floating_action_button, 10);
    }

    public final android.support.design.widget.AppBarLayout appbarLayout;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.widget.ImageButton deleteButton;
    public final android.support.design.widget.FloatingActionButton floatingActionButton;
    public final ProgressBarOverlayBinding progressOverlayUnhidden;
    public final android.support.v7.widget.RecyclerView recyclerViewCategory;
    public final android.widget.Button refreshCategories;
    public final android.widget.LinearLayout searchBox;
    public final android.widget.EditText searchEditTextCategory;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.RelativeLayout RootView;

    /**
     * Bit 0x1 marks a change reported by the overlay binding and bit 0x2 marks a full
     * invalidation. The starting value -1 is replaced when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CategoryActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-field slot, which onFieldChange routes to the
        // overlay binding as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.RootView = ((android.widget.RelativeLayout) bindings[0]);
        // Clears the root's layout tag once mapping is done; after this, calling bind on the same
        // root view finds a tag other than the layout string and throws.
        this.RootView.setTag(null);
        this.appbarLayout = ((android.support.design.widget.AppBarLayout) bindings[2]);
        this.coordinatorLayout = ((android.support.design.widget.CoordinatorLayout) bindings[9]);
        this.deleteButton = ((android.widget.ImageButton) bindings[6]);
        this.floatingActionButton = ((android.support.design.widget.FloatingActionButton) bindings[10]);
        this.progressOverlayUnhidden = ((ProgressBarOverlayBinding) bindings[1]);
        this.recyclerViewCategory = ((android.support.v7.widget.RecyclerView) bindings[8]);
        this.refreshCategories = ((android.widget.Button) bindings[7]);
        this.searchBox = ((android.widget.LinearLayout) bindings[4]);
        this.searchEditTextCategory = ((android.widget.EditText) bindings[5]);
        this.toolbar = ((android.support.v7.widget.Toolbar) bindings[3]);
        setRootTag(root);
        // Sets the dirty flags and schedules the first binding pass, so the overlay gets bound
        // without the caller asking.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so any earlier overlay-change bit is
                // replaced by the single full-invalidation bit.
                mDirtyFlags = 0x2L;
        }
        // The included overlay keeps its own flags, so it has to be invalidated separately.
        progressOverlayUnhidden.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the overlay also counts as pending here, because this binding's
        // executeBindings is what runs the overlay's bindings.
        if (progressOverlayUnhidden.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected and false tells the caller
        // nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the overlay binding, is observed; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressOver(ProgressBarOverlayBinding ProgressOver, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) marks this binding dirty. A change to a single
            // property of the overlay returns false and schedules nothing here.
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
        // Flags are read and reset under the lock, so a change that arrives during the pass sets a
        // fresh bit for the next rebind and is not wiped out by this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so the whole pass consists of running the
        // overlay's pending bindings.
        progressOverlayUnhidden.executePendingBindings();
    }

    /**
     * Inflates the view.
     */
    public static CategoryActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CategoryActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the layout id. attachToRoot decides whether the
        // inflated view is added to root.
        return android.databinding.DataBindingUtil.<CategoryActivityBinding>inflate(inflater, com.solvilin.harvester.R.layout.category_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view.
     */
    public static CategoryActivityBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static CategoryActivityBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout parameters are not
        // applied, then checks the tag through bind.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.category_activity, null, false), bindingComponent);
    }
    /**
     * Binds to the view.
     */
    public static CategoryActivityBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the view.
     */
    public static CategoryActivityBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. A view from any other layout, or one whose
        // tag is null, throws a RuntimeException that names the tag found.
        if (!"layout/category_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryActivityBinding(bindingComponent, view);
    }
}
