/*
 * Binds the listing screen's layout, whose root is a DrawerLayout, and exposes the toolbar, search
 * field, lists, buttons and ripple content as public final fields. A static table maps each view
 * id to a slot that mapBindings fills, and the constructor casts every slot into its field. With
 * no variables, expressions or includes, the single dirty bit only marks a requested rebind, which
 * executeBindings clears. Instances come from inflate or bind, and bind checks the root's layout
 * tag first.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.skyfishjy.library.RippleBackground;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomButton;

public class ListingActivityBinding extends ViewDataBinding {

    public final ImageView backButton;
    public final RippleBackground content;
    public final ImageButton deleteMyButton;
    /**
     * Unlike the keyword screens, the root here is a public field, read from slot 0.
     */
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton floatingActionButton;
    public final ImageView fragmentNavigation;
    public final CustomButton logoutButton;
    public final RecyclerView navigationDrawerRecyclerView;
    public final RecyclerView recyclerView;
    public final EditText searchEditTextPersonal;
    public final ImageView titleHarvest;
    public final Toolbar toolbar;
    public final LinearLayout toolbarMy;

    /**
     * There are no included layouts, so mapBindings gets null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids fill slots 1 to 12 and the root takes slot 0, giving the 13 slots requested in the
        // constructor; changing a slot here requires the same change to the constructor's index.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.title_harvest, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.fragment_navigation, 5);
        sViewsWithIds.put(R.id.toolbar_my, 6);
        sViewsWithIds.put(R.id.search_edit_text_personal, 7);
        sViewsWithIds.put(R.id.delete_my_button, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.floating_action_button, 10);
        sViewsWithIds.put(R.id.navigation_drawer_recycler_view, 11);
        sViewsWithIds.put(R.id.logout_button, 12);
    }

    public ListingActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange is never given work.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[2];
        this.content = (RippleBackground) bindings[4];
        this.deleteMyButton = (ImageButton) bindings[8];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the layout tag that bind validated, after mapping has read it.
        this.drawerLayout.setTag(null);
        this.floatingActionButton = (FloatingActionButton) bindings[10];
        this.fragmentNavigation = (ImageView) bindings[5];
        this.logoutButton = (CustomButton) bindings[12];
        this.navigationDrawerRecyclerView = (RecyclerView) bindings[11];
        this.recyclerView = (RecyclerView) bindings[9];
        this.searchEditTextPersonal = (EditText) bindings[7];
        this.titleHarvest = (ImageView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarMy = (LinearLayout) bindings[6];
        // Attaches this binding to the root so it can be found from that view.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules the first pass.
        invalidateAll();
    }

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
            // Stays true from invalidateAll until executeBindings clears bit 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // The layout declares no variables, so any id returns false.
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
            // Takes and clears the flags under the lock; there is nothing else to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static ListingActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListingActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates listing_activity under root and attaches it only when
        // attachToRoot is true.
        return DataBindingUtil.<ListingActivityBinding>inflate(inflater, R.layout.listing_activity, root, attachToRoot, bindingComponent);
    }
    public static ListingActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListingActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks and wraps the view through bind.
        return bind(inflater.inflate(R.layout.listing_activity, null, false), bindingComponent);
    }
    public static ListingActivityBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListingActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag, such as one from another layout, throws with the tag
        // that was found.
        if (!"layout/listing_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListingActivityBinding(bindingComponent, view);
    }
}
