/*
 * Subclasses AppCompatTextView without any behaviour of its own. Its three constructors pass
 * straight through to the parent.
 */
package com.solvilin.harvester.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatTextView;

/**
 * The app's own TextView, used by the layouts and their bindings.
 */
public class CustomTextView extends AppCompatTextView
{
    public CustomTextView(Context context)
    {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs)
    {
        // Views declared in layout files are built through this constructor.
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
