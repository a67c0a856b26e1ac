/*
 * Binds the edit-listing screen's layout to typed view fields. A static table maps each view id to
 * a slot number. The constructor has the framework walk the inflated tree into a 33-slot array and
 * copies each slot into a field of the right type. The layout declares no variables, so the only
 * state is a dirty-flag word plus one nested binding for the included progress overlay.
 * Invalidation, pending checks and binding passes are all passed on to that nested binding. Every
 * static inflate or bind factory ends in the constructor, and bind rejects a view whose tag does
 * not name this layout.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvilin.harvester.BR;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class EditListingActivityBinding extends ViewDataBinding {

    /**
     * Describes the one included layout. The size 33 is the total slot count: it must equal the
     * count given to mapBindings and cover the highest slot, 32.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot. Slots 0 to 2 are left out here because they are filled for
     * the root, the view holding the include, and the include itself.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final RelativeLayout RootView;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final RelativeLayout basicDataButton;
    @NonNull
    public final ImageView basicDataImage;
    @NonNull
    public final CustomTextView basicDataText;
    @NonNull
    public final RelativeLayout basicDataVerifiedButton;
    @NonNull
    public final ImageView cameraIcon;
    @NonNull
    public final RelativeLayout cameraVerifiedButton;
    @NonNull
    public final ImageView categoryImage;
    @NonNull
    public final CustomTextView categoryText;
    @NonNull
    public final RelativeLayout categoryVerifiedButton;
    @NonNull
    public final RelativeLayout categorybutton;
    @NonNull
    public final RelativeLayout contactInfoButton;
    @NonNull
    public final ImageView contactInfoImage;
    @NonNull
    public final CustomTextView contactInfoText;
    @NonNull
    public final RelativeLayout contactInfoVerifiedButton;
    @NonNull
    public final RelativeLayout descriptionButton;
    @NonNull
    public final ImageView descriptionImage;
    @NonNull
    public final CustomTextView descriptionText;
    @NonNull
    public final RelativeLayout descriptionVerifiedButton;
    @NonNull
    public final CustomTextView marketName;
    @NonNull
    public final RelativeLayout photosButton;
    @NonNull
    public final ImageView photosImage;
    @NonNull
    public final CustomTextView photosText;
    @NonNull
    public final RelativeLayout photosVerifiedButton;
    /**
     * Nested binding taken from slot 2. This binding observes it as local field 0 and passes
     * invalidation and binding passes down to it.
     */
    @NonNull
    public final ProgressBarOverlayBinding progressOverlay;
    @NonNull
    public final RelativeLayout tagsButton;
    @NonNull
    public final ImageView tagsImage;
    @NonNull
    public final CustomTextView tagsText;
    @NonNull
    public final RelativeLayout tagsVerifiedButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView verifiedIcon;
    /**
     * The view in slot 1, which contains the include. It is kept privately, and the constructor
     * clears its tag as it does the root's.
     */
    @NonNull
    private final RelativeLayout mboundView1;
    /**
     * Bit 0x1 marks a whole-object change reported by the overlay, and bit 0x2 marks a full
     * invalidation. The starting -1 is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        // The include lives inside the view at slot 1, and its binding lands in slot 2, which the
        // constructor casts to ProgressBarOverlayBinding.
        sIncludes.setIncludes(1, new String[] {"progress_bar_overlay"}, new int[] {2}, new int[] { R.layout.progress_bar_overlay });
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must agree with the casts in the constructor. For example, tags_text
        // goes to slot 24, which becomes tagsText as a CustomTextView. A mismatch would cast the
        // wrong view and throw ClassCastException.
        sViewsWithIds.put(R.id.appbarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.camera_icon, 5);
        sViewsWithIds.put(R.id.market_name, 6);
        sViewsWithIds.put(R.id.camera_verified_button, 7);
        sViewsWithIds.put(R.id.basic_data_button, 8);
        sViewsWithIds.put(R.id.basic_data_verified_button, 9);
        sViewsWithIds.put(R.id.basic_data_image, 10);
        sViewsWithIds.put(R.id.basic_data_text, 11);
        sViewsWithIds.put(R.id.description_button, 12);
        sViewsWithIds.put(R.id.description_verified_button, 13);
        sViewsWithIds.put(R.id.description_image, 14);
        sViewsWithIds.put(R.id.description_text, 15);
        sViewsWithIds.put(R.id.categorybutton, 16);
        sViewsWithIds.put(R.id.category_verified_button, 17);
        sViewsWithIds.put(R.id.verified_icon, 18);
        sViewsWithIds.put(R.id.category_image, 19);
        sViewsWithIds.put(R.id.category_text, 20);
        sViewsWithIds.put(R.id.tags_button, 21);
        sViewsWithIds.put(R.id.tags_verified_button, 22);
        sViewsWithIds.put(R.id.tags_image, 23);
        sViewsWithIds.put(R.id.tags_text, 24);
        sViewsWithIds.put(R.id.photos_button, 25);
        sViewsWithIds.put(R.id.photos_verified_button, 26);
        sViewsWithIds.put(R.id.photos_image, 27);
        sViewsWithIds.put(R.id.photos_text, 28);
        sViewsWithIds.put(R.id.contact_info_button, 29);
        sViewsWithIds.put(R.id.contact_info_verified_button, 30);
        sViewsWithIds.put(R.id.contact_info_image, 31);
        sViewsWithIds.put(R.id.contact_info_text, 32);
    }

    public EditListingActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The final 1 is the number of observed local fields. The only one, id 0, is the overlay
        // dispatched in onFieldChange.
        super(bindingComponent, root, 1);
        // One walk over the view tree fills all 33 slots from the include table and the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.RootView = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which carried the layout marker that bind checked.
        this.RootView.setTag(null);
        this.appbarLayout = (AppBarLayout) bindings[3];
        this.basicDataButton = (RelativeLayout) bindings[8];
        this.basicDataImage = (ImageView) bindings[10];
        this.basicDataText = (CustomTextView) bindings[11];
        this.basicDataVerifiedButton = (RelativeLayout) bindings[9];
        this.cameraIcon = (ImageView) bindings[5];
        this.cameraVerifiedButton = (RelativeLayout) bindings[7];
        this.categoryImage = (ImageView) bindings[19];
        this.categoryText = (CustomTextView) bindings[20];
        this.categoryVerifiedButton = (RelativeLayout) bindings[17];
        this.categorybutton = (RelativeLayout) bindings[16];
        this.contactInfoButton = (RelativeLayout) bindings[29];
        this.contactInfoImage = (ImageView) bindings[31];
        this.contactInfoText = (CustomTextView) bindings[32];
        this.contactInfoVerifiedButton = (RelativeLayout) bindings[30];
        this.descriptionButton = (RelativeLayout) bindings[12];
        this.descriptionImage = (ImageView) bindings[14];
        this.descriptionText = (CustomTextView) bindings[15];
        this.descriptionVerifiedButton = (RelativeLayout) bindings[13];
        this.marketName = (CustomTextView) bindings[6];
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.photosButton = (RelativeLayout) bindings[25];
        this.photosImage = (ImageView) bindings[27];
        this.photosText = (CustomTextView) bindings[28];
        this.photosVerifiedButton = (RelativeLayout) bindings[26];
        this.progressOverlay = (ProgressBarOverlayBinding) bindings[2];
        this.tagsButton = (RelativeLayout) bindings[21];
        this.tagsImage = (ImageView) bindings[23];
        this.tagsText = (CustomTextView) bindings[24];
        this.tagsVerifiedButton = (RelativeLayout) bindings[22];
        this.toolbar = (Toolbar) bindings[4];
        this.verifiedIcon = (ImageView) bindings[18];
        // Attaches this binding to the root view so the framework can find it from that view
        // later.
        setRootTag(root);
        // Runs last because invalidateAll calls progressOverlay, which must already be assigned.
        // It marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * Sets the full-invalidation bit under the object lock, cascades to the overlay, then asks for
     * a rebind. The flags are therefore already set when the scheduled pass runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        progressOverlay.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work exists if any dirty bit is set here or if the overlay still has pending
     * bindings. Only the flag check runs under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                return false;
    }

    /**
     * Only local field 0, the overlay, is observed. Any other id returns false and triggers no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((ProgressBarOverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true. Every other field id of
     * the overlay returns false.
     */
    private boolean onChangeProgressOver(ProgressBarOverlayBinding ProgressOver, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock, so changes that arrive during the pass set fresh
     * bits. Since no view here is bound to a variable, the pass only runs the overlay's pending
     * bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        progressOverlay.executePendingBindings();
    }
    /**
     * Uses the default component. Passing a null root with attachToRoot false yields a detached
     * view.
     */
    @NonNull
    public static EditListingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates edit_listing_activity and builds the matching binding for it.
     */
    @NonNull
    public static EditListingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @NonNull DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EditListingActivityBinding>inflate(inflater, R.layout.edit_listing_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EditListingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Without a parent, the layout is inflated detached and sent through bind, so its tag is
     * checked.
     */
    @NonNull
    public static EditListingActivityBinding inflate(@NonNull LayoutInflater inflater, @NonNull DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.edit_listing_activity, null, false), bindingComponent);
    }
    @NonNull
    public static EditListingActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException, naming the actual tag, for any view not tagged as
     * edit_listing_activity, including one with a null tag.
     */
    @NonNull
    public static EditListingActivityBinding bind(@NonNull View view, @NonNull DataBindingComponent bindingComponent) {
        if (!"layout/edit_listing_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditListingActivityBinding(bindingComponent, view);
    }
}
