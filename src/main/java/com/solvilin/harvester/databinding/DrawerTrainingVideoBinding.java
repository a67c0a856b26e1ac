/*
 * Exposes typed fields for the views of the drawer_training_video layout: an app bar with a
 * toolbar, a constraint layout, and three groups, each made of two image views and a text view.
 * The constructor maps the tree once into thirteen slots and casts each into its field, keeping
 * the RelativeLayout root private. There are no variables, includes or observed fields, so a
 * binding pass only clears the one invalidation bit.
 */
package com.solvilin.harvester.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solvilin.harvester.R;

public class DrawerTrainingVideoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no includes, so the include table is null.
        sIncludes = null;
        // Slots 1 to 12 follow the order listed here, and each group takes three consecutive
        // slots; for example, image_2, video_2 and text_2 sit at 7, 8 and 9. With the root at 0,
        // that makes the 13 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.login_layout, 3);
        sViewsWithIds.put(R.id.image_1, 4);
        sViewsWithIds.put(R.id.video_1, 5);
        sViewsWithIds.put(R.id.text_1, 6);
        sViewsWithIds.put(R.id.image_2, 7);
        sViewsWithIds.put(R.id.video_2, 8);
        sViewsWithIds.put(R.id.text_2, 9);
        sViewsWithIds.put(R.id.image_3, 10);
        sViewsWithIds.put(R.id.video_3, 11);
        sViewsWithIds.put(R.id.text_3, 12);
    }

    public final android.support.design.widget.AppBarLayout appbarLayout;
    public final android.widget.ImageView image1;
    public final android.widget.ImageView image2;
    public final android.widget.ImageView image3;
    public final android.support.constraint.ConstraintLayout loginLayout;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView text1;
    public final android.widget.TextView text2;
    public final android.widget.TextView text3;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.ImageView video1;
    public final android.widget.ImageView video2;
    public final android.widget.ImageView video3;

    /**
     * Only 0x1 is ever set, by invalidateAll, and the starting value -1 is replaced in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public DrawerTrainingVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves no observed-field slots, so onFieldChange never has work.
        super(bindingComponent, root, 0);
        // Returns an array of 13 with each view at the slot listed above; the casts below must
        // agree with those indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.appbarLayout = ((android.support.design.widget.AppBarLayout) bindings[1]);
        this.image1 = ((android.widget.ImageView) bindings[4]);
        this.image2 = ((android.widget.ImageView) bindings[7]);
        this.image3 = ((android.widget.ImageView) bindings[10]);
        this.loginLayout = ((android.support.constraint.ConstraintLayout) bindings[3]);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        // Clears the root's layout tag once it is mapped, so calling bind on this view again
        // throws.
        this.mboundView0.setTag(null);
        this.text1 = ((android.widget.TextView) bindings[6]);
        this.text2 = ((android.widget.TextView) bindings[9]);
        this.text3 = ((android.widget.TextView) bindings[12]);
        this.toolbar = ((android.support.v7.widget.Toolbar) bindings[2]);
        this.video1 = ((android.widget.ImageView) bindings[5]);
        this.video2 = ((android.widget.ImageView) bindings[8]);
        this.video3 = ((android.widget.ImageView) bindings[11]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that, in this class, only resets the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first executeBindings, because the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every set request returns false.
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
            // Reads and clears the flags under the lock; no views are updated from them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Inflates the view.
     */
    public static DrawerTrainingVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static DrawerTrainingVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with the layout id through DataBindingUtil; attachToRoot decides whether the
        // result is added to root.
        return android.databinding.DataBindingUtil.<DrawerTrainingVideoBinding>inflate(inflater, com.solvilin.harvester.R.layout.drawer_training_video, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates the view.
     */
    public static DrawerTrainingVideoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the view.
     */
    public static DrawerTrainingVideoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not applied, then hands the
        // view to bind.
        return bind(inflater.inflate(com.solvilin.harvester.R.layout.drawer_training_video, null, false), bindingComponent);
    }
    /**
     * Binds to the view.
     */
    public static DrawerTrainingVideoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to the view.
     */
    public static DrawerTrainingVideoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this exact string. A view from another layout, or one
        // with a null tag, throws a RuntimeException that names the tag.
        if (!"layout/drawer_training_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerTrainingVideoBinding(bindingComponent, view);
    }
}
