/*
 * Binds the login screen's layout, rooted in a ConstraintLayout, and exposes its images, login
 * controls, text and version label as public final fields. A static table assigns each view id a
 * slot in the array that mapBindings fills, and the constructor casts each slot into its field.
 * The layout has no variables or expressions, so the one dirty bit only records a requested
 * rebind, which executeBindings clears. inflate and bind create instances, and bind first checks
 * that the root carries this layout's tag.
 */
package com.solvilin.harvester.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.solvilin.harvester.R;
import com.solvilin.harvester.widgets.views.CustomTextView;

public class LoginActivityBinding extends ViewDataBinding {

    public final ImageView catImage;
    public final LinearLayout faqButton;
    public final ImageView flagButton;
    public final LinearLayout loginButton;
    public final TextView loginButtonText;
    public final LoginButton loginFacebookButton;
    /**
     * Root of the layout, read from slot 0 and public here.
     */
    public final ConstraintLayout loginLayout;
    public final LinearLayout stuff;
    public final TextView textfaq;
    public final ImageView titleImage;
    public final CustomTextView underTitleImage;
    public final CustomTextView version;

    /**
     * No included layouts, so mapBindings receives null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids fill slots 1 to 11 and slot 0 holds the root, giving the 12 slots the constructor
        // requests; each slot must match the index cast in the constructor.
        sViewsWithIds.put(R.id.login_facebook_button, 1);
        sViewsWithIds.put(R.id.flag_button, 2);
        sViewsWithIds.put(R.id.title_image, 3);
        sViewsWithIds.put(R.id.under_title_image, 4);
        sViewsWithIds.put(R.id.cat_image, 5);
        sViewsWithIds.put(R.id.stuff, 6);
        sViewsWithIds.put(R.id.login_button, 7);
        sViewsWithIds.put(R.id.login_button_text, 8);
        sViewsWithIds.put(R.id.faq_button, 9);
        sViewsWithIds.put(R.id.textfaq, 10);
        sViewsWithIds.put(R.id.version, 11);
    }

    public LoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so no change reaches onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.catImage = (ImageView) bindings[5];
        this.faqButton = (LinearLayout) bindings[9];
        this.flagButton = (ImageView) bindings[2];
        this.loginButton = (LinearLayout) bindings[7];
        this.loginButtonText = (TextView) bindings[8];
        this.loginFacebookButton = (LoginButton) bindings[1];
        this.loginLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind validated, once mapping has read it.
        this.loginLayout.setTag(null);
        this.stuff = (LinearLayout) bindings[6];
        this.textfaq = (TextView) bindings[10];
        this.titleImage = (ImageView) bindings[3];
        this.underTitleImage = (CustomTextView) bindings[4];
        this.version = (CustomTextView) bindings[11];
        // Attaches this binding to the root so it can be looked up from that view.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules the first executeBindings.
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
            // True from invalidateAll until executeBindings clears bit 0x1.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock; no expressions remain to evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): null
    flag mapping end*/
    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LoginActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates login_activity under root, attaching it only when attachToRoot
        // is true.
        return DataBindingUtil.<LoginActivityBinding>inflate(inflater, R.layout.login_activity, root, attachToRoot, bindingComponent);
    }
    public static LoginActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LoginActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates and wraps the view through bind.
        return bind(inflater.inflate(R.layout.login_activity, null, false), bindingComponent);
    }
    public static LoginActivityBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LoginActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any view lacking this layout's root tag throws, and the message carries the tag that was
        // found.
        if (!"layout/login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginActivityBinding(bindingComponent, view);
    }
}
