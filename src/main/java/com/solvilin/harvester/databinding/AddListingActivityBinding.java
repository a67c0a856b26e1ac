/*
 * Wraps the inflated add-listing layout so callers get each identified view as a typed final
 * field, and the two included progress overlay layouts as nested bindings. The static tables tell
 * the data binding runtime's mapBindings which view goes into which slot of a 50-entry array. The
 * constructor casts each slot into its field and then schedules a first rebind. The layout
 * declares no variables, so binding work is limited to dirty bits for the two overlay bindings and
 * to forwarding invalidate, pending and execute calls to them.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;

public class AddListingActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes the included layouts: which parent slot holds them and which binding slots and
     * layout resources they map to.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id in the layout to its slot in the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 50 binding slots, the same count the constructor passes to mapBindings.
        sIncludes =
                new android.databinding.ViewDataBinding.IncludedLayouts(50);
        // Registers two includes under the root view in slot 0: the progress_bar_overlay include
        // gets its binding in slot 1 and progress_bar_overlay_hidden in slot 2, each built from
        // the matching layout resource.
        sIncludes.setIncludes(0, new String[]{"progress_bar_overlay", "progress_bar_overlay_hidden"}, new int[]{1, 2}, new int[]{com.solvilin.harvester.R.layout.progress_bar_overlay, com.solvilin.harvester.R.layout.progress_bar_overlay_hidden});
        sViewsWithIds =
                new android.util.SparseIntArray();
        // Slots 3 through 49 follow the two include slots, one distinct slot per id, so the
        // highest slot, 49, is one below the count of 50.
        sViewsWithIds.put(com.solvilin.harvester.R.id.appbarLayout, 3);
        sViewsWithIds.put(com.solvilin.harvester.R.id.toolbar, 4);
        sViewsWithIds.put(com.solvilin.harvester.R.id.content, 5);
        sViewsWithIds.put(com.solvilin.harvester.R.id.open_training_button, 6);
        sViewsWithIds.put(com.solvilin.harvester.R.id.main_layout, 7);
        sViewsWithIds.put(com.solvilin.harvester.R.id.spacing, 8);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_layout, 9);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_button, 10);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_icon, 11);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_text, 12);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_icon_verified1, 13);
        sViewsWithIds.put(com.solvilin.harvester.R.id.camera_icon_verified2, 14);
        sViewsWithIds.put(com.solvilin.harvester.R.id.cat_tag_layout, 15);
        sViewsWithIds.put(com.solvilin.harvester.R.id.category_layout, 16);
        sViewsWithIds.put(com.solvilin.harvester.R.id.category_icon_verified, 17);
        sViewsWithIds.put(com.solvilin.harvester.R.id.category_button, 18);
        sViewsWithIds.put(com.solvilin.harvester.R.id.category_icon, 19);
        sViewsWithIds.put(com.solvilin.harvester.R.id.category_text, 20);
        sViewsWithIds.put(com.solvilin.harvester.R.id.tags_layout, 21);
        sViewsWithIds.put(com.solvilin.harvester.R.id.tag_icon_verified, 22);
        sViewsWithIds.put(com.solvilin.harvester.R.id.tags_button, 23);
        sViewsWithIds.put(com.solvilin.harvester.R.id.tags_icon, 24);
        sViewsWithIds.put(com.solvilin.harvester.R.id.tags_text, 25);
        sViewsWithIds.put(com.solvilin.harvester.R.id.information_layout, 26);
        sViewsWithIds.put(com.solvilin.harvester.R.id.market_name_layout, 27);
        sViewsWithIds.put(com.solvilin.harvester.R.id.edit_text_market_name, 28);
        sViewsWithIds.put(com.solvilin.harvester.R.id.info_close_market_button, 29);
        sViewsWithIds.put(com.solvilin.harvester.R.id.phone_layout, 30);
        sViewsWithIds.put(com.solvilin.harvester.R.id.edit_text_phonenumber, 31);
        sViewsWithIds.put(com.solvilin.harvester.R.id.nothing, 32);
        sViewsWithIds.put(com.solvilin.harvester.R.id.email_layout, 33);
        sViewsWithIds.put(com.solvilin.harvester.R.id.edit_text_email, 34);
        sViewsWithIds.put(com.solvilin.harvester.R.id.info_email_button, 35);
        sViewsWithIds.put(com.solvilin.harvester.R.id.description_layout, 36);
        sViewsWithIds.put(com.solvilin.harvester.R.id.edit_text_description, 37);
        sViewsWithIds.put(com.solvilin.harvester.R.id.expand_description_button, 38);
        sViewsWithIds.put(com.solvilin.harvester.R.id.maps_layout, 39);
        sViewsWithIds.put(com.solvilin.harvester.R.id.outer_button, 40);
        sViewsWithIds.put(com.solvilin.harvester.R.id.map_icon_verified2, 41);
        sViewsWithIds.put(com.solvilin.harvester.R.id.map_icon_verified, 42);
        sViewsWithIds.put(com.solvilin.harvester.R.id.recycler_view_layout, 43);
        sViewsWithIds.put(com.solvilin.harvester.R.id.create_tag_layout_card, 44);
        sViewsWithIds.put(com.solvilin.harvester.R.id.create_tag_layout_linear, 45);
        sViewsWithIds.put(com.solvilin.harvester.R.id.create_tag_text, 46);
        sViewsWithIds.put(com.solvilin.harvester.R.id.recycler_view, 47);
        sViewsWithIds.put(com.solvilin.harvester.R.id.coordinatorLayout, 48);
        sViewsWithIds.put(com.solvilin.harvester.R.id.floating_action_button, 49);
    }
    // views
    public final android.widget.RelativeLayout RootView;
    public final android.support.design.widget.AppBarLayout appbarLayout;
    public final android.widget.RelativeLayout cameraButton;
    public final android.widget.ImageView cameraIcon;
    public final android.widget.ImageView cameraIconVerified1;
    public final android.widget.ImageView cameraIconVerified2;
    public final android.support.v7.widget.CardView cameraLayout;
    public final com.solvilin.harvester.widgets.views.CustomTextView cameraText;
    public final android.widget.LinearLayout catTagLayout;
    public final android.widget.LinearLayout categoryButton;
    public final android.widget.ImageView categoryIcon;
    public final android.widget.ImageView categoryIconVerified;
    public final android.support.v7.widget.CardView categoryLayout;
    public final com.solvilin.harvester.widgets.views.CustomTextView categoryText;
    public final com.skyfishjy.library.RippleBackground content;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.v7.widget.CardView createTagLayoutCard;
    public final android.widget.LinearLayout createTagLayoutLinear;
    public final com.solvilin.harvester.widgets.views.CustomTextView createTagText;
    public final android.widget.LinearLayout descriptionLayout;
    public final com.solvilin.harvester.widgets.views.CustomEditText editTextDescription;
    public final com.solvilin.harvester.widgets.views.CustomEditText editTextEmail;
    public final com.solvilin.harvester.widgets.views.CustomEditText editTextMarketName;
    public final com.solvilin.harvester.widgets.views.CustomEditText editTextPhonenumber;
    public final android.widget.LinearLayout emailLayout;
    public final android.widget.ImageButton expandDescriptionButton;
    public final android.support.design.widget.FloatingActionButton floatingActionButton;
    public final android.widget.ImageButton infoCloseMarketButton;
    public final android.widget.ImageButton infoEmailButton;
    public final android.support.v7.widget.CardView informationLayout;
    public final android.widget.LinearLayout mainLayout;
    public final android.widget.ImageView mapIconVerified;
    public final android.widget.ImageView mapIconVerified2;
    public final android.support.v7.widget.CardView mapsLayout;
    public final android.widget.LinearLayout marketNameLayout;
    public final android.widget.ImageButton nothing;
    public final android.widget.ImageView openTrainingButton;
    public final android.view.View outerButton;
    public final android.widget.LinearLayout phoneLayout;
    /**
     * Holds the binding from slot 2, which is the progress_bar_overlay_hidden include.
     */
    public final com.solvilin.harvester.databinding.ProgressBarOverlayHiddenBinding progressOverlay;
    /**
     * Holds the binding from slot 1, which is the visible progress_bar_overlay include.
     */
    public final com.solvilin.harvester.databinding.ProgressBarOverlayBinding progressOverlayUnhidden;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.RelativeLayout recyclerViewLayout;
    public final android.view.View spacing;
    public final android.widget.ImageView tagIconVerified;
    public final android.widget.LinearLayout tagsButton;
    public final android.widget.ImageView tagsIcon;
    public final android.support.v7.widget.CardView tagsLayout;
    public final com.solvilin.harvester.widgets.views.CustomTextView tagsText;
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * Fills every view field from one pass over the tree, then sets the dirty state for a first
     * rebind; bind checks the root's layout tag before calling here.
     */
    public AddListingActivityBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 reserves two local observed-field ids, which onFieldChange below handles as 0 and
        // 1.
        super(bindingComponent, root, 2);
        // mapBindings walks root once and returns one element per slot from the static tables, so
        // each cast below must match the view type placed at that slot by the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds);
        this.RootView = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag after mapping has read it; setRootTag below then associates
        // this binding with root.
        this.RootView.setTag(null);
        this.appbarLayout = (android.support.design.widget.AppBarLayout) bindings[3];
        this.cameraButton = (android.widget.RelativeLayout) bindings[10];
        this.cameraIcon = (android.widget.ImageView) bindings[11];
        this.cameraIconVerified1 = (android.widget.ImageView) bindings[13];
        this.cameraIconVerified2 = (android.widget.ImageView) bindings[14];
        this.cameraLayout = (android.support.v7.widget.CardView) bindings[9];
        this.cameraText = (com.solvilin.harvester.widgets.views.CustomTextView) bindings[12];
        this.catTagLayout = (android.widget.LinearLayout) bindings[15];
        this.categoryButton = (android.widget.LinearLayout) bindings[18];
        this.categoryIcon = (android.widget.ImageView) bindings[19];
        this.categoryIconVerified = (android.widget.ImageView) bindings[17];
        this.categoryLayout = (android.support.v7.widget.CardView) bindings[16];
        this.categoryText = (com.solvilin.harvester.widgets.views.CustomTextView) bindings[20];
        this.content = (com.skyfishjy.library.RippleBackground) bindings[5];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[48];
        this.createTagLayoutCard = (android.support.v7.widget.CardView) bindings[44];
        this.createTagLayoutLinear = (android.widget.LinearLayout) bindings[45];
        this.createTagText = (com.solvilin.harvester.widgets.views.CustomTextView) bindings[46];
        this.descriptionLayout = (android.widget.LinearLayout) bindings[36];
        this.editTextDescription = (com.solvilin.harvester.widgets.views.CustomEditText) bindings[37];
        this.editTextEmail = (com.solvilin.harvester.widgets.views.CustomEditText) bindings[34];
        this.editTextMarketName = (com.solvilin.harvester.widgets.views.CustomEditText) bindings[28];
        this.editTextPhonenumber = (com.solvilin.harvester.widgets.views.CustomEditText) bindings[31];
        this.emailLayout = (android.widget.LinearLayout) bindings[33];
        this.expandDescriptionButton = (android.widget.ImageButton) bindings[38];
        this.floatingActionButton = (android.support.design.widget.FloatingActionButton) bindings[49];
        this.infoCloseMarketButton = (android.widget.ImageButton) bindings[29];
        this.infoEmailButton = (android.widget.ImageButton) bindings[35];
        this.informationLayout = (android.support.v7.widget.CardView) bindings[26];
        this.mainLayout = (android.widget.LinearLayout) bindings[7];
        this.mapIconVerified = (android.widget.ImageView) bindings[42];
        this.mapIconVerified2 = (android.widget.ImageView) bindings[41];
        this.mapsLayout = (android.support.v7.widget.CardView) bindings[39];
        this.marketNameLayout = (android.widget.LinearLayout) bindings[27];
        this.nothing = (android.widget.ImageButton) bindings[32];
        this.openTrainingButton = (android.widget.ImageView) bindings[6];
        this.outerButton = (android.view.View) bindings[40];
        this.phoneLayout = (android.widget.LinearLayout) bindings[30];
        // The included bindings come from slots 1 and 2, and both must be assigned before
        // invalidateAll runs, because it calls into each of them.
        this.progressOverlay = (com.solvilin.harvester.databinding.ProgressBarOverlayHiddenBinding) bindings[2];
        this.progressOverlayUnhidden = (com.solvilin.harvester.databinding.ProgressBarOverlayBinding) bindings[1];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[47];
        this.recyclerViewLayout = (android.widget.RelativeLayout) bindings[43];
        this.spacing = (android.view.View) bindings[8];
        this.tagIconVerified = (android.widget.ImageView) bindings[22];
        this.tagsButton = (android.widget.LinearLayout) bindings[23];
        this.tagsIcon = (android.widget.ImageView) bindings[24];
        this.tagsLayout = (android.support.v7.widget.CardView) bindings[21];
        this.tagsText = (com.solvilin.harvester.widgets.views.CustomTextView) bindings[25];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        // Marks this binding dirty and asks for a rebind, so the nested overlays also run their
        // first pending bindings.
        invalidateAll();
    }

    /**
     * Replaces, rather than adds to, the dirty bits with 0x4, the bit tied to no field; for
     * example flags of 0x3 after both overlays changed become 0x4. It then invalidates both
     * included bindings so the next rebind covers them too, and requests that rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        progressOverlayUnhidden.invalidateAll();
        progressOverlay.invalidateAll();
        requestRebind();
    }

    /**
     * Checks its own flags under the lock first, then each included binding outside the lock. The
     * result is true when any of the three has work, and false only when all three are clean.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressOverlayUnhidden.hasPendingBindings()) {
            return true;
        }
        if (progressOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so every id is rejected with false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
            return false;
    }

    /**
     * Routes change notices by local field id: 0 goes to the hidden-overlay handler, 1 to the
     * visible-overlay handler, and any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressOver((com.solvilin.harvester.databinding.ProgressBarOverlayHiddenBinding) object, fieldId);
            case 1 :
                return onChangeProgressOver1((com.solvilin.harvester.databinding.ProgressBarOverlayBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) counts here. It ORs in bit 0x1 under the lock and
     * returns true so the runtime can schedule a rebind. Any other field id returns false and
     * leaves the flags alone.
     */
    private boolean onChangeProgressOver(com.solvilin.harvester.databinding.ProgressBarOverlayHiddenBinding ProgressOver, int fieldId) {
        switch (fieldId) {
            case com.solvilin.harvester.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as the handler above but for the visible overlay, using bit 0x2; with both bits
     * set the flags read 0x3.
     */
    private boolean onChangeProgressOver1(com.solvilin.harvester.databinding.ProgressBarOverlayBinding ProgressOver1, int fieldId) {
        switch (fieldId) {
            case com.solvilin.harvester.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a rebind. It takes and clears the flags in one locked step, so a bit set after this
     * point is kept for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both included bindings are flushed on every pass, visible overlay first, whichever dirty
        // bits were set.
        progressOverlayUnhidden.executePendingBindings();
        progressOverlay.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progressOver
        flag 1 (0x2L): progressOver1
        flag 2 (0x4L): null
    flag mapping end*/

    public static AddListingActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil; the four-argument overload does
        // the inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil with the given root and attachToRoot, then casts the result
     * to this class for the add_listing_activity layout.
     */
    public static AddListingActivityBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AddListingActivityBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.solvilin.harvester.R.layout.add_listing_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with the default component and no parent, so the returned root is not attached
     * anywhere.
     */
    public static AddListingActivityBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent with attachToRoot false, then sends the detached view through bind and
     * its tag check.
     */
    public static AddListingActivityBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.add_listing_activity, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view with the default component.
     */
    public static AddListingActivityBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not exactly this layout's root tag, including a view with no tag, fails
     * with a RuntimeException that shows the tag it found.
     */
    public static AddListingActivityBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/add_listing_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddListingActivityBinding(bindingComponent, view);
    }
}
