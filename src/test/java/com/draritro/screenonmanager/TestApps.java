/*
 * Static set-up helpers that change Robolectric's global state. They add fake launcher apps to the
 * package manager, save rules through the content provider, and launch MainActivity. Tests call
 * install and addRule before launchMain so the activity's app list and the service see them. The
 * looper helpers advance the paused main looper, which otherwise runs no posted or delayed work.
 */
package com.draritro.screenonmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import com.draritro.screenonmanager.activities.MainActivity;
import com.draritro.screenonmanager.data.DBAppsContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * Test set-up: launcher apps in the package manager, saved rules, and MainActivity launched with
 * both permissions granted and its app list loaded.
 */
public final class TestApps {

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the package with a label and icon, plus an activity that has a MAIN/LAUNCHER
     * filter, so queries for launchable apps return it.
     */
    public static void install(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(context().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.RED));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Inserts a rule row keyed by package name, with the package name also used as the app name,
     * and returns the new row's Uri.
     */
    public static Uri addRule(String packageName, int level) {
        ContentValues values = new ContentValues();
        values.put("_domainname", packageName);
        values.put("_appname", packageName);
        values.put("_brightnesslevel", level);
        return context().getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values);
    }

    public static ActivityController<MainActivity> launchMain() {
        ShadowSettings.setCanDrawOverlays(true);
        // Running AsyncTasks inline on the calling thread makes the app list load within setup and
        // the following idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the paused looper's clock forward and runs every task that falls due within that span.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
