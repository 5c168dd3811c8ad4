package app.core.common.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets, each path once, so every text view shares one instance.
 */
public final class FontUtils {

    public static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Synchronized so that callers asking for one path at the same time get the same instance. A
     * path whose load throws is not cached.
     */
    public static synchronized Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
