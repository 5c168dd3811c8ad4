package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.draritro.screenonmanager.R;

/**
 * The app's permission checks and its store and e-mail links.
 */
public class PermissionsAndLinks {

    /**
     * True when the app may draw over other apps; below API 23 that needs no grant.
     */
    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so older versions skip the call.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * True when the app has usage access.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts. MODE_DEFAULT or MODE_IGNORED read as no access, and the
        // permission popup then asks for it.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens this app's store page.
     */
    public static void openStorePage(Activity activity) {
        // appendQueryParameter encodes the value, giving details?id= followed by this app's
        // package.
        openStore(activity, Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                .appendQueryParameter("id", activity.getPackageName()));
    }

    /**
     * Opens the store's listing of the maker's apps.
     */
    public static void openMoreApps(Activity activity) {
        openStore(activity, Uri.parse("https://play.google.com/store/apps/developer").buildUpon()
                .appendQueryParameter("id", "Draritro"));
    }

    /**
     * Opens an e-mail composer for a suggestion about the app.
     */
    public static void sendSuggestion(Activity activity) {
        // A bare mailto: names no recipient, so the user picks the address; only the subject is
        // filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for " + activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public static void openStore(Activity activity, Uri.Builder builder) {
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // Bound to the store app's package so the https link opens there rather than in a browser.
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }
}
