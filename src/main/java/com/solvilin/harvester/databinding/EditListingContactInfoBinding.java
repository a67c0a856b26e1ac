/*
 * Connects the edit-listing contact-info screen layout to typed view fields, with one included
 * hidden progress overlay. The layout has four repeated groups for phone number, email, website
 * and fax. Each group has an edit text, an add button and a wrapping layout, and these take three
 * consecutive slots of the mapped-view array. The constructor casts every slot once, marks the
 * binding dirty and requests a rebind. Later changes reach it only through the overlay, which is
 * observed as local field 0. executeBindings clears the flags under the lock and passes the
 * pending work to that overlay, setting nothing on this layout's own views.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomEditText;

public class EditListingContactInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton addButtonEmail;
    public final ImageButton addButtonFax;
    public final ImageButton addButtonPhonenumber;
    public final ImageButton addButtonWebsite;
    public final AppBarLayout appbarLayout;
    public final LinearLayout bigInformativaMessage;
    public final CardView bigLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final CustomEditText editTextEmail;
    public final CustomEditText editTextFax;
    public final CustomEditText editTextPhonenumber;
    public final CustomEditText editTextWebsite;
    public final LinearLayout emailLayout;
    public final LinearLayout faxLayout;
    public final FloatingActionButton floatingActionButton;
    public final LinearLayout phoneNumberLayout;
    public final ProgressBarOverlayHiddenBinding progressOverlay;
    public final Toolbar toolbar;
    public final LinearLayout websiteLayout;
    private final RelativeLayout mboundView0;
    /**
     * Bit 1 marks a whole-object change in the overlay and bit 2 a full invalidation. The field is
     * accessed only under the lock on this.
     */
    private long mDirtyFlags;

    public EditListingContactInfoBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the overlay, matching case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Starts with every bit set. invalidateAll below immediately replaces this with 2.
        this.mDirtyFlags = -1L;
        // Twenty slots: 0 is the root, 1 is the included overlay, and 2 to 19 hold the views from
        // sViewsWithIds. For example, the phone group uses 6, 7 and 8 and the fax group uses 15,
        // 16 and 17.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.addButtonEmail = (ImageButton)bindings[10];
        this.addButtonFax = (ImageButton)bindings[16];
        this.addButtonPhonenumber = (ImageButton)bindings[7];
        this.addButtonWebsite = (ImageButton)bindings[13];
        this.appbarLayout = (AppBarLayout)bindings[2];
        this.bigInformativaMessage = (LinearLayout)bindings[5];
        this.bigLayout = (CardView)bindings[4];
        this.coordinatorLayout = (CoordinatorLayout)bindings[18];
        this.editTextEmail = (CustomEditText)bindings[9];
        this.editTextFax = (CustomEditText)bindings[15];
        this.editTextPhonenumber = (CustomEditText)bindings[6];
        this.editTextWebsite = (CustomEditText)bindings[12];
        this.emailLayout = (LinearLayout)bindings[11];
        this.faxLayout = (LinearLayout)bindings[17];
        this.floatingActionButton = (FloatingActionButton)bindings[19];
        this.mboundView0 = (RelativeLayout)bindings[0];
        // The root's layout tag was consumed by mapping, so it is cleared.
        this.mboundView0.setTag(null);
        this.phoneNumberLayout = (LinearLayout)bindings[8];
        this.progressOverlay = (ProgressBarOverlayHiddenBinding)bindings[1];
        this.toolbar = (Toolbar)bindings[3];
        this.websiteLayout = (LinearLayout)bindings[14];
        // Attaches this binding to the root view so the library can find it from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending overlay bit with the full-invalidation bit. A nonzero value
            // is what hasPendingBindings tests.
            this.mDirtyFlags = 2L;
        }

        // Invalidates the overlay too, so its views refresh when executeBindings runs its pending
        // work.
        this.progressOverlay.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With this binding's own flags at zero, pending work can still come from the overlay
        // alone.
        return this.progressOverlay.hasPendingBindings();
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so it returns false for every id.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeProgressOver((ProgressBarOverlayHiddenBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeProgressOver(ProgressBarOverlayHiddenBinding progressOverlay, int fieldId) {
        switch(fieldId) {
            // Only a whole-object change dirties this binding. For example, flags 2 after
            // invalidateAll become 2 | 1 = 3, and any other field id returns false without a
            // rebind.
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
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
            // Clearing before the overlay runs means a change reported during its work sets a new
            // bit and triggers another pass.
            this.mDirtyFlags = 0L;
        }

        // The overlay is the only thing this pass updates.
        this.progressOverlay.executePendingBindings();
    }

    public static EditListingContactInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingContactInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id must match the tag that bind expects.
        return DataBindingUtil.inflate(inflater, R.layout.edit_listing_contact_info, root, attachToRoot, bindingComponent);
    }

    public static EditListingContactInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingContactInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then validates the tag through bind.
        return bind(inflater.inflate(R.layout.edit_listing_contact_info, null, false), bindingComponent);
    }

    public static EditListingContactInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EditListingContactInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding a view from a different layout, or one without a tag, throws an exception that
        // names the tag actually found.
        if (!"layout/edit_listing_contact_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new EditListingContactInfoBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // Root slot 0 hosts a single include, the hidden overlay, which is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"progress_bar_overlay_hidden"}, new int[]{1}, new int[]{R.layout.progress_bar_overlay_hidden});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 19 in this order. Changing the order or count here means changing
        // the constructor casts and the slot count of 20 as well.
        sViewsWithIds.put(R.id.appbarLayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.big_layout, 4);
        sViewsWithIds.put(R.id.big_informativa_message, 5);
        sViewsWithIds.put(R.id.edit_text_phonenumber, 6);
        sViewsWithIds.put(R.id.add_button_phonenumber, 7);
        sViewsWithIds.put(R.id.phone_number_layout, 8);
        sViewsWithIds.put(R.id.edit_text_email, 9);
        sViewsWithIds.put(R.id.add_button_email, 10);
        sViewsWithIds.put(R.id.email_layout, 11);
        sViewsWithIds.put(R.id.edit_text_website, 12);
        sViewsWithIds.put(R.id.add_button_website, 13);
        sViewsWithIds.put(R.id.website_layout, 14);
        sViewsWithIds.put(R.id.edit_text_fax, 15);
        sViewsWithIds.put(R.id.add_button_fax, 16);
        sViewsWithIds.put(R.id.fax_layout, 17);
        sViewsWithIds.put(R.id.coordinatorLayout, 18);
        sViewsWithIds.put(R.id.floating_action_button, 19);
    }
}
