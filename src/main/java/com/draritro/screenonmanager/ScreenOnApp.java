package com.draritro.screenonmanager;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util.NotificationHelper;

/**
 * Holds the app's preferences, the same file the settings screen writes.
 */
public class ScreenOnApp extends Application {
    public static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any activity, service or receiver starts, because they read this static
        // field directly.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // On API 26 and up, channels must exist before the service posts its first notification.
        NotificationHelper.createNotificationChannels(this);
    }
}
