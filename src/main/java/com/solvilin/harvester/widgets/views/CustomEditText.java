/*
 * Subclasses AppCompatEditText and adds nothing. Each constructor just forwards to the matching
 * super constructor.
 */
package com.solvilin.harvester.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatEditText;

/**
 * The app's own EditText, used by the layouts and their bindings.
 */
public class CustomEditText extends AppCompatEditText
{
    public CustomEditText(Context context)
    {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        // Layout inflation from XML uses this form.
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
