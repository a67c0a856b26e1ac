/*
 * Wraps one inflated keyword_flow_viewholder chip, giving typed access to its text and its delete
 * icon while the root LinearLayout stays private. The static inflate and bind methods all reach
 * the constructor, which has mapBindings fill three slots in one walk of the tree: the root in 0
 * and the two views with ids in 1 and 2. A single dirty flag tracks pending work: invalidateAll
 * raises it and executeBindings lowers it. With no variables, no view is ever changed.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilin.harvester.R;

/**
 * Holds typed references to the views of the keyword_flow_viewholder layout, one keyword chip
 * whose root is a LinearLayout. There are no variables or includes.
 */
public class KeywordFlowViewholderBinding extends ViewDataBinding {

    /**
     * Read from slot 2; if the delete_icon view were not an ImageView, the cast would throw
     * ClassCastException while constructing.
     */
    public final ImageView deleteIcon;
    private final LinearLayout mboundView0;
    public final TextView tagText;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to a fixed slot, 1 to 2, and the constructor casts those same slots. Keep
        // both in step.
        sViewsWithIds.put(R.id.tag_text, 1);
        sViewsWithIds.put(R.id.delete_icon, 2);
    }

    public KeywordFlowViewholderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: 0 is the root and 1 to 2 are the views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.deleteIcon = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the plain tag cleared, passing this root to bind again fails the tag check.
        this.mboundView0.setTag(null);
        this.tagText = (TextView) bindings[1];
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings stays true until executeBindings first
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or any invalidateAll until the next executeBindings sets the flag to
     * zero.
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
     * Returns false for any id because the layout declares no variables; the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static KeywordFlowViewholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component pass DataBindingUtil's default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static KeywordFlowViewholderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<KeywordFlowViewholderBinding>inflate(inflater, R.layout.keyword_flow_viewholder, root, attachToRoot, bindingComponent);
    }
    public static KeywordFlowViewholderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so the root's layout_ attributes are not applied and nothing is
     * attached; bind then verifies the tag.
     */
    public static KeywordFlowViewholderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.keyword_flow_viewholder, null, false), bindingComponent);
    }
    public static KeywordFlowViewholderBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static KeywordFlowViewholderBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/keyword_flow_viewholder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KeywordFlowViewholderBinding(bindingComponent, view);
    }
}
