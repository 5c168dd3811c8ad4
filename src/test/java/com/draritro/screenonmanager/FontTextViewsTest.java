/*
 * Checks that the app-row and popup layouts inflate the three custom text views, and that each
 * view ends up with its own typeface rather than the default.
 */
package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draritro.screenonmanager.widgets.BoldAntonioTextView;
import com.draritro.screenonmanager.widgets.CaviBoldTextView;
import com.draritro.screenonmanager.widgets.CaviarTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewsTest {

    @Test
    public void layoutsDrawTheirTextWithTheThreeAssetFonts() {
        // Inflating through a themed wrapper gives the layouts a theme to resolve their attributes
        // against.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context(), R.style.AppTheme));
        View row = inflater.inflate(R.layout.app_item, null);
        View ad = inflater.inflate(R.layout.bubblee_popup, null);
        TextView name = row.findViewById(R.id.txtAppName);
        TextView packageName = row.findViewById(R.id.txtPackageName);
        TextView title = ad.findViewById(R.id.txtAdTitle);
        assertTrue(name instanceof CaviBoldTextView);
        assertTrue(packageName instanceof CaviarTextView);
        assertTrue(title instanceof BoldAntonioTextView);
        HashSet<Typeface> fonts = new HashSet<>(Arrays.asList(name.getTypeface(), packageName.getTypeface(), title.getTypeface()));
        // Removing the default first means that a view left on it would shrink the set, as would
        // two views sharing one typeface, so a size of 3 needs three distinct loaded fonts.
        fonts.remove(Typeface.DEFAULT);
        assertEquals(3, fonts.size());
    }
}
