/*
 * Polls the usage events once a second on a main-thread handler to learn which package last came
 * to the foreground. When that package changes, the first stored rule for it decides what happens:
 * with a rule, a one-pixel overlay window with the keep-screen-on flag is added and a notification
 * is shown; without one, the overlay is taken down. The overlay field holds at most one attached
 * view, which keepScreenOn replaces and removeOverlay detaches. The service stays in the
 * foreground from onCreate until onDestroy stops the loop.
 */
package com.draritro.screenonmanager;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import app.core.utils.AppUtils;
import app.data.AppRule;
import app.util.NotificationHelper;

import java.util.List;

/**
 * Watches which app is in front, from the usage events, and keeps the screen on with an overlay
 * view while an app with a rule is there, in the orientation the rule's level asks for.
 */
public class ScreenOnService extends Service {
    /**
     * Milliseconds between two checks.
     */
    public static final int CHECK_INTERVAL = 1000;

    public Handler handler = new Handler();
    public View overlay;
    /**
     * The package last acted on; each tick compares against it so that an unchanged foreground app
     * does not re-add the overlay or repost the notification.
     */
    public String foregroundApp;

    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Null when no app came to the foreground in the last minute; the current state is
            // then left alone, so an app kept open longer keeps its overlay.
            String packageName = lastForegroundApp();
            if (packageName != null && !packageName.equals(foregroundApp)) {
                foregroundApp = packageName;
                List<AppRule> rules = AppRule.loadByDomain(ScreenOnService.this, packageName);
                // Only the first rule is used when a package has several.
                if (rules.size() > 0) {
                    keepScreenOn(rules.get(0));
                } else {
                    removeOverlay();
                }
            }
            // Reposting on every run, whether or not anything changed, keeps the loop going until
            // onDestroy removes it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(1, NotificationHelper.buildServiceNotification(this));
        handler.post(check);
    }

    @Override
    public void onDestroy() {
        // The callback is removed first so that no later tick can add an overlay after it has been
        // taken down.
        handler.removeCallbacks(check);
        removeOverlay();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The package of the last app moved to the foreground in the past minute, or null.
     */
    public String lastForegroundApp() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window covers the last 60000 ms up to now, and the loop keeps the package of the
        // last foreground event in it.
        UsageEvents events = usageStats.queryEvents(now - 60000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    public void keepScreenOn(AppRule rule) {
        // The old view is dropped first so that only one overlay is ever attached.
        removeOverlay();
        // From API 26 an overlay window must use TYPE_APPLICATION_OVERLAY; earlier versions take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // A 1x1 translucent window that takes neither focus nor touches, so the app underneath
        // stays usable, while FLAG_KEEP_SCREEN_ON holds the display on for as long as it is
        // attached.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
        // Levels as ConfigureBrightnessActivity stores them: 0 auto-rotate, 1 landscape, 2 portrait.
        switch (rule.brightnessLevel) {
            case 1:
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 2:
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            // Level 0 and any unlisted value follow the sensor.
            default:
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        overlay = new View(this);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlay, params);
        String appName = AppUtils.getAppName(rule.domainName, this);
        NotificationHelper.showNotification(appName, "Keeping the screen on while " + appName + " is open",
                rule.id, this, rule.domainName);
    }

    public void removeOverlay() {
        // The null check lets callers run it when nothing is attached, as the first change to an
        // app without a rule and onDestroy may.
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
            overlay = null;
        }
    }
}
