/*
 * Sets the bold Caviar Dreams typeface from the bundled font asset in all three constructors, so
 * the view shows that font whether it is inflated from XML or built in code.
 */
package com.draritro.screenonmanager.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.common.util.FontUtils;

public class CaviBoldTextView extends AppCompatTextView {
    public CaviBoldTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CaviBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CaviBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * This is final and runs after the superclass constructor, so it replaces any typeface set
     * from XML attributes.
     */
    public final void applyFont(Context context) {
        Typeface typeface = FontUtils.loadTypeface("fonts/caviar_dreams_bold.ttf", context);
        setTypeface(typeface);
    }
}
