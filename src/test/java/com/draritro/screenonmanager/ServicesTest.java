/*
 * Robolectric tests for three background paths: the screen-on service with its overlay and
 * notification, the notification button that switches the service off, and the daily job that
 * opens the promotion popup. Each test sets up apps and rules through TestApps and launches
 * MainActivity. It then drives the component directly and runs the main looper by hand, so
 * scheduled checks run only when a test advances the clock. Usage events are fed to the shadow
 * UsageStatsManager, and the service reads them on its next timed check.
 */
package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.idleFor;
import static com.draritro.screenonmanager.TestApps.addRule;
import static com.draritro.screenonmanager.TestApps.context;
import static com.draritro.screenonmanager.TestApps.install;
import static com.draritro.screenonmanager.TestApps.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import app.util.NotificationHelper;

import com.draritro.screenonmanager.activities.BubbleAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    // Each event a millisecond after the last, within the minute the service looks back on.
    long eventTime = System.currentTimeMillis() - 10000;

    /**
     * Adds a foreground event one millisecond after the previous one, so each event is strictly
     * later than the last. It then advances the looper by one check interval so the service's
     * timed check runs and sees the event.
     */
    void bringToFront(String packageName) {
        UsageStatsManager usageStats = context().getSystemService(UsageStatsManager.class);
        shadowOf(usageStats).addEvent(packageName, ++eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idleFor(ScreenOnService.CHECK_INTERVAL);
    }

    @Test
    public void serviceKeepsTheScreenOnWhileAnAppWithARuleIsInFront() throws Exception {
        install("com.alpha", "Alpha");
        install("com.beta", "Beta");
        // Only Alpha gets a rule, so bringing Beta to the front later is the case with no rule.
        addRule("com.alpha", 1);
        launchMain();
        // Robolectric records service starts instead of running them, so the intent MainActivity
        // sent is taken here and used to build the service by hand.
        Intent start = shadowOf(context()).getNextStartedService();
        ServiceController<ScreenOnService> controller = Robolectric.buildService(ScreenOnService.class, start).create().startCommand(0, 1);
        ScreenOnService service = controller.get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // The ongoing foreground notification is expected to use the custom layout, not a standard
        // template.
        assertEquals(R.layout.bg_service_notification, ongoing.contentView.getLayoutId());

        bringToFront("com.alpha");
        View overlay = service.overlay;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // The flags are masked in the assertion so the check requires these three bits while
        // allowing any other flags the service sets.
        int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        assertEquals(flags, params.flags & flags);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, params.screenOrientation);
        assertTrue(overlay.isAttachedToWindow());
        // The notification title is the label given to install, not the package name.
        Notification shown = shadowOf(NotificationHelper.getNotificationManager(context())).getNotification(95565);
        assertEquals("Alpha", shown.extras.getString(Notification.EXTRA_TITLE));

        // The overlay was kept in a local variable because switching to an app without a rule sets
        // the field to null, and detachment can only be checked through the old reference.
        bringToFront("com.beta");
        assertNull(service.overlay);
        assertFalse(overlay.isAttachedToWindow());

        // Alpha is brought back so an overlay exists again, which makes destroy the step that has
        // to remove it.
        bringToFront("com.alpha");
        controller.destroy();
        assertNull(service.overlay);
    }

    @Test
    public void notificationButtonSwitchesTheServiceOff() throws Exception {
        Robolectric.buildService(ScreenOnService.class).create();
        Intent button = new Intent(context(), ServiceReceiver.class).setAction("actionRotateNotif");
        // With FLAG_NO_CREATE this returns only an existing PendingIntent, so the test fails
        // unless creating the service registered a broadcast with this request code and action.
        PendingIntent pending = PendingIntent.getBroadcast(context(), 270000, button, PendingIntent.FLAG_NO_CREATE);
        // onReceive is called directly with the saved intent instead of sending the broadcast.
        new ServiceReceiver().onReceive(context(), shadowOf(pending).getSavedIntent());
        // The default is true, so this passes only if the receiver wrote false.
        assertFalse(ScreenOnApp.preferences.getBoolean("prefIsAppEnabled", true));
        assertEquals(ScreenOnService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dailyJobOpensThePromotionPopup() {
        launchMain();
        JobInfo job = context().getSystemService(JobScheduler.class).getPendingJob(1);
        // 24 × 3600 × 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 3600 * 1000, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_NOT_ROAMING, job.getNetworkType());

        // The job returns false after starting the popup activity; that recorded start is read on
        // the next line.
        assertFalse(Robolectric.setupService(SchedulingService.class).onStartJob(null));
        Intent popup = shadowOf(context()).getNextStartedActivity();
        BubbleAdActivity ad = Robolectric.buildActivity(BubbleAdActivity.class, popup).setup().get();
        assertEquals(ad.titles[ad.selectedIndex], ad.adTitle.getText().toString());
        ad.downloadButton.performClick();
        Intent store = shadowOf(ad).getNextStartedActivity();
        // The store link's id parameter must be the package at the same index as the title shown.
        assertEquals(ad.packageNames[ad.selectedIndex], store.getData().getQueryParameter("id"));
        ad.closeButton.performClick();
        assertTrue(ad.isFinishing());
    }
}
