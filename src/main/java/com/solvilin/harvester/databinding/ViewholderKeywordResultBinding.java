/*
 * Binds the viewholder_keyword_result layout, a card whose marketName text shows the name of the
 * KeywordResponse set as the tag variable. Setting the variable through setTag or setVariable
 * marks a dirty bit and requests a rebind. executeBindings later reads the stored response and
 * writes its name into marketName. The flags are guarded by a lock on this, but the response field
 * is not.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.model.keyword.KeywordResponse;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class ViewholderKeywordResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only detail_layout gets a fixed slot here, slot 2; slot 0 is the root card and slot 1 is
     * marketName, which is found by its layout tag rather than through this table.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout detailLayout;
    public final CustomTextView marketName;
    private final CardView mboundView0;
    /**
     * The bound response; it may be null, in which case marketName receives null text.
     */
    private KeywordResponse mTag;
    /**
     * Bit value 1 means the tag variable changed, and bit value 2 comes from invalidateAll;
     * executeBindings treats both alike through the mask 3.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_layout, 2);
    }

    public ViewholderKeywordResultBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are tracked, so onFieldChange never marks anything dirty.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.detailLayout = (RelativeLayout) bindings[2];
        this.marketName = (CustomTextView) bindings[1];
        this.marketName.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // With the flags at 2, the first pass writes marketName even before any tag is set,
        // passing null text.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Only BR.tag is accepted; the cast throws ClassCastException for a value of another type,
        // and any other id returns false.
        switch (variableId) {
            case BR.tag:
                setTag((KeywordResponse) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTag(KeywordResponse Tag) {
        // Stores the value before setting bit value 1, then notifies BR.tag listeners and
        // schedules a rebind; setting the same value again still triggers one.
        this.mTag = Tag;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.tag);
        super.requestRebind();
    }

    public KeywordResponse getTag() {
        return this.mTag;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: after setTag(r) the flags are 1, and 1 & 3 is nonzero, so r.getName() is written to
     * marketName; on a later pass with flags 0, the view is left untouched.
     */
    protected void executeBindings() {
        long dirtyFlags;
        String keywordResponseName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeywordResponse keywordResponse = this.mTag;
        // The name is read only when a relevant bit is set and the response is non-null; otherwise
        // it stays null.
        if (!((dirtyFlags & 3) == 0 || keywordResponse == null)) {
            keywordResponseName = keywordResponse.getName();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.marketName, keywordResponseName);
        }
    }

    public static ViewholderKeywordResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderKeywordResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.viewholder_keyword_result, root, attachToRoot, bindingComponent);
    }

    public static ViewholderKeywordResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderKeywordResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.viewholder_keyword_result, null, false), bindingComponent);
    }

    public static ViewholderKeywordResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderKeywordResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/viewholder_keyword_result_0; any other view, including
        // one with no tag, throws a RuntimeException that shows the tag it found.
        if ("layout/viewholder_keyword_result_0".equals(view.getTag())) {
            return new ViewholderKeywordResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
