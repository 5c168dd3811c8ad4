/*
 * Sets the bold Antonio typeface from the bundled font asset in all three constructors, so the
 * view shows that font whether it is inflated from XML or built in code.
 */
package com.draritro.screenonmanager.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.common.util.FontUtils;

public class BoldAntonioTextView extends AppCompatTextView {

    public BoldAntonioTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public BoldAntonioTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyFont(context);
    }

    public BoldAntonioTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyFont(context);
    }

    /**
     * This is final and runs after the superclass constructor, so it replaces any typeface set
     * from XML attributes.
     */
    public final void applyFont(Context context) {
        Typeface typeface = FontUtils.loadTypeface("fonts/antonio_bold.ttf", context);
        setTypeface(typeface);
    }
}
