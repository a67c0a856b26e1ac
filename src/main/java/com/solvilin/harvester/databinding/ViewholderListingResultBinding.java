/*
 * Binds the viewholder_listing_result layout, a card whose marketName text shows the market name
 * of the ListingResponse set as the listing variable. The card itself and the detail layout, logo,
 * house icon and region name views are exposed as fields but get no bound data. setListing or
 * setVariable stores the response, marks a dirty bit and requests a rebind. executeBindings then
 * copies getMarketName into marketName. The flags are read and cleared under a lock on this, while
 * the stored response is read outside it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.model.listing.ListingResponse;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class ViewholderListingResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids here take slots 2 to 5; slot 0 is the root card and slot 1 is marketName, located by its
     * layout tag, which makes the 6 slots requested in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout detailLayout;
    public final ImageView iconHouse;
    public final ImageView logo;
    public final CardView mainLayout;
    public final CustomTextView marketName;
    public final CustomTextView regionName;
    /**
     * The bound listing; null is allowed and results in null text in marketName.
     */
    private ListingResponse mListing;
    /**
     * Bit value 1 is set by setListing and bit value 2 by invalidateAll; the mask 3 in
     * executeBindings reacts to either.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_layout, 2);
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.icon_house, 4);
        sViewsWithIds.put(R.id.region_name, 5);
    }

    public ViewholderListingResultBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The casts below depend on the slot numbers in the static block; a mismatch fails with
        // ClassCastException on construction.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.detailLayout = (RelativeLayout) bindings[2];
        this.iconHouse = (ImageView) bindings[4];
        this.logo = (ImageView) bindings[3];
        this.mainLayout = (CardView) bindings[0];
        // The root card is exposed as mainLayout; its tag, which bind checked, is cleared here,
        // and setRootTag below stores this binding on it.
        this.mainLayout.setTag(null);
        this.marketName = (CustomTextView) bindings[1];
        this.marketName.setTag(null);
        // Only marketName is written by executeBindings; regionName and the other views keep
        // whatever the layout or callers give them.
        this.regionName = (CustomTextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 2 outright, so the next pass rewrites marketName from the current listing even if
     * setListing was never called.
     */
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
        // Only BR.listing is accepted; a value of another type throws ClassCastException, and
        // other ids return false.
        switch (variableId) {
            case BR.listing:
                setListing((ListingResponse) variable);
                return true;
            default:
                return false;
        }
    }

    public void setListing(ListingResponse Listing) {
        // The field is assigned before the flag is set, so a pass that sees the bit also sees the
        // new listing.
        this.mListing = Listing;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.listing);
        super.requestRebind();
    }

    public ListingResponse getListing() {
        return this.mListing;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: with flags 2 from invalidateAll and no listing set, 2 & 3 is nonzero and the
     * listing is null, so marketName gets null text.
     */
    protected void executeBindings() {
        long dirtyFlags;
        String listingResponseMarketName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ListingResponse listingResponse = this.mListing;
        // getMarketName is called only when a relevant bit is set and the listing is non-null.
        if (!((dirtyFlags & 3) == 0 || listingResponse == null)) {
            listingResponseMarketName = listingResponse.getMarketName();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.marketName, listingResponseMarketName);
        }
    }

    public static ViewholderListingResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderListingResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.viewholder_listing_result, root, attachToRoot, bindingComponent);
    }

    public static ViewholderListingResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderListingResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // tag.
        return bind(inflater.inflate(R.layout.viewholder_listing_result, null, false), bindingComponent);
    }

    public static ViewholderListingResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderListingResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/viewholder_listing_result_0; any other view, including
        // one with no tag, throws a RuntimeException that shows the tag it found.
        if ("layout/viewholder_listing_result_0".equals(view.getTag())) {
            return new ViewholderListingResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
