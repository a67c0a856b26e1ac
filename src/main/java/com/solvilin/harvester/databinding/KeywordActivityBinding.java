/*
 * Binds the keyword screen's inflated layout and exposes its views that have ids as public final
 * fields. A static table maps each id to a slot in the array that mapBindings fills, and the
 * constructor casts those slots into the fields. The layout has no variables, expressions or
 * includes, so the single dirty bit only records that a rebind was requested, and executeBindings
 * just clears it. inflate and bind are the entry points, and bind accepts only a root tagged for
 * keyword_activity.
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

import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

import org.apmem.tools.layouts.FlowLayout;

public class KeywordActivityBinding extends ViewDataBinding {

    /**
     * Root RelativeLayout from slot 0; only the constructor uses it, to clear its tag.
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
    public final RecyclerView recyclerView;
    public final RelativeLayout recyclerViewLayout;
    public final ScrollView scrollViewFlow;
    public final LinearLayout searchBox;
    public final EditText searchEditTextTag;
    public final Toolbar toolbar;

    /**
     * The layout includes no other layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views occupy slots 1 to 16 and slot 0 is kept for the root, which is why the constructor
        // asks for 17 slots; each slot must match the index the constructor reads.
        sViewsWithIds.put(R.id.appbarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.search_box, 3);
        sViewsWithIds.put(R.id.search_edit_text_tag, 4);
        sViewsWithIds.put(R.id.delete_button, 5);
        sViewsWithIds.put(R.id.big_layout, 6);
        sViewsWithIds.put(R.id.big_informativa_message, 7);
        sViewsWithIds.put(R.id.scrollView_flow, 8);
        sViewsWithIds.put(R.id.flow_layout, 9);
        sViewsWithIds.put(R.id.recycler_view_layout, 10);
        sViewsWithIds.put(R.id.create_tag_layout_card, 11);
        sViewsWithIds.put(R.id.create_tag_layout_linear, 12);
        sViewsWithIds.put(R.id.create_tag_text, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
        sViewsWithIds.put(R.id.coordinatorLayout, 15);
        sViewsWithIds.put(R.id.floating_action_button, 16);
    }

    public KeywordActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so nothing in this layout reaches onFieldChange.
        super(bindingComponent, root, 0);
        // Slot i of the returned array holds the view registered under i, and slot 0 holds the
        // root.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.appbarLayout = (AppBarLayout) bindings[1];
        this.bigInformativaMessage = (LinearLayout) bindings[7];
        this.bigLayout = (CardView) bindings[6];
        this.coordinatorLayout = (CoordinatorLayout) bindings[15];
        this.createTagLayoutCard = (CardView) bindings[11];
        this.createTagLayoutLinear = (LinearLayout) bindings[12];
        this.createTagText = (CustomTextView) bindings[13];
        this.deleteButton = (ImageButton) bindings[5];
        this.floatingActionButton = (FloatingActionButton) bindings[16];
        this.flowLayout = (FlowLayout) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapping has used it.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[14];
        this.recyclerViewLayout = (RelativeLayout) bindings[10];
        this.scrollViewFlow = (ScrollView) bindings[8];
        this.searchBox = (LinearLayout) bindings[3];
        this.searchEditTextTag = (EditText) bindings[4];
        this.toolbar = (Toolbar) bindings[2];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and stands for invalidating the whole binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true from invalidateAll until executeBindings clears the bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
            // No variables are declared, so every id is rejected.
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock; with no expressions to evaluate, the pass
            // ends there.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static KeywordActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static KeywordActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates keyword_activity under root, attaching it only when
        // attachToRoot is true, and returns this binding type.
        return DataBindingUtil.<KeywordActivityBinding>inflate(inflater, R.layout.keyword_activity, root, attachToRoot, bindingComponent);
    }
    public static KeywordActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static KeywordActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks and wraps the view through bind.
        return bind(inflater.inflate(R.layout.keyword_activity, null, false), bindingComponent);
    }
    public static KeywordActivityBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static KeywordActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any view not tagged as this layout's root, including one with no tag, throws with the
        // tag it found.
        if (!"layout/keyword_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KeywordActivityBinding(bindingComponent, view);
    }
}
