/*
 * Gives typed access to the views of the viewholder_pending_picture_result layout: a card holding
 * a delete button, file and market name texts, a logo, its text and an information block. The
 * layout has no variables and no bound expressions. As a result, setVariable and onFieldChange
 * return false, and executeBindings only clears the dirty flag. All content must be written to the
 * public view fields directly. The bind methods construct the binding only after checking the
 * root's tag.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class ViewholderPendingPictureResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Every non-root view is located by id into slots 1 to 7; slot 0 is the root card, which gives
     * the 8 slots the constructor asks for.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton delete;
    public final RelativeLayout detailLayout;
    public final CustomTextView fileName;
    public final LinearLayout information;
    public final ImageView logo;
    public final CustomTextView logoText;
    public final CustomTextView marketName;
    private final CardView mboundView0;
    /**
     * Only bit value 1 is used, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_layout, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.information, 3);
        sViewsWithIds.put(R.id.market_name, 4);
        sViewsWithIds.put(R.id.file_name, 5);
        sViewsWithIds.put(R.id.logo_text, 6);
        sViewsWithIds.put(R.id.delete, 7);
    }

    public ViewholderPendingPictureResultBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange is never needed.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The casts below depend on the slot numbers in the static block; a mismatch fails with
        // ClassCastException on construction.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.delete = (ImageButton) bindings[7];
        this.detailLayout = (RelativeLayout) bindings[1];
        this.fileName = (CustomTextView) bindings[5];
        this.information = (LinearLayout) bindings[3];
        this.logo = (ImageView) bindings[2];
        this.logoText = (CustomTextView) bindings[6];
        this.marketName = (CustomTextView) bindings[4];
        this.mboundView0 = (CardView) bindings[0];
        // Clears the tag that bind checked on the root; setRootTag below then stores this binding
        // on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag and requests a rebind; that pass only clears the flag, so the visible effect
     * is on hasPendingBindings in between.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Reports true from invalidateAll until the next executeBindings.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is refused with false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock and touches no view, so text set on fileName, marketName or
     * logoText stays as callers left it.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ViewholderPendingPictureResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderPendingPictureResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.viewholder_pending_picture_result, root, attachToRoot, bindingComponent);
    }

    public static ViewholderPendingPictureResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderPendingPictureResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.viewholder_pending_picture_result, null, false), bindingComponent);
    }

    public static ViewholderPendingPictureResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderPendingPictureResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/viewholder_pending_picture_result_0; any other view,
        // including one with no tag, throws a RuntimeException that shows the tag it found.
        if ("layout/viewholder_pending_picture_result_0".equals(view.getTag())) {
            return new ViewholderPendingPictureResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
