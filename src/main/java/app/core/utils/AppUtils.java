package app.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Label and icon of an installed app, read from the package manager.
 */
public final class AppUtils {

    /**
     * A package that is not installed gives its package name as label.
     */
    public static String getAppName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 ask for no extra package data, because only the label is read.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name, so callers get a string to show instead of an
            // exception.
            return packageName;
        }
    }

    /**
     * A package that is not installed has no icon: null.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
