/*
 * Robolectric tests of where the main screen's drawer and prompts lead. They cover the drawer
 * opening and closing, the intent each drawer item starts, the about dialog, and the dark theme
 * setting as read by two screens. They also cover the letter side bar, the rate prompt on the
 * fifth launch until the app is rated, and the permission popup that opens when overlay drawing or
 * usage access is withdrawn.
 */
package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.idleFor;
import static com.draritro.screenonmanager.TestApps.context;
import static com.draritro.screenonmanager.TestApps.idle;
import static com.draritro.screenonmanager.TestApps.install;
import static com.draritro.screenonmanager.TestApps.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.SystemClock;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draritro.screenonmanager.activities.MainActivity;
import com.draritro.screenonmanager.activities.PermissionActivity;
import com.draritro.screenonmanager.activities.SettingActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static Intent select(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction runs the item's handler as a tap would, and idle lets posted
        // work run. The result is the next started activity, or null when the item started none.
        menu.performIdentifierAction(item, 0);
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The drawer slides as it is drawn; the host draws no frames here, so one is drawn. */
    static void slide(View drawer) {
        // A second of idle time lets the animation's time pass before the frame is drawn.
        idleFor(1000);
        View window = drawer.getRootView();
        // Drawing the whole window into an off-screen bitmap of the same size makes the drawer lay
        // out and advance its slide.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    static View rateAction(MainActivity main) {
        // This is null unless a snackbar with an action is on screen.
        return main.findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void drawerOpensEachScreenAndBackClosesIt() {
        MainActivity main = launchMain().get();
        main.drawerMenuButton.performClick();
        slide(main.drawerLayout);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it and does not finish the activity.
        main.onBackPressed();
        slide(main.drawerLayout);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        assertEquals(SettingActivity.class.getName(), select(main, R.id.nav_setting).getComponent().getClassName());
        Intent rate = select(main, R.id.nav_rate);
        assertEquals("com.android.vending", rate.getPackage());
        // The rate item opens the store app at this package's page.
        assertEquals("com.draritro.screenonmanager", rate.getData().getQueryParameter("id"));
        Intent moreApps = select(main, R.id.nav_moreapps);
        assertEquals("/store/apps/developer", moreApps.getData().getPath());
        Intent suggestion = select(main, R.id.nav_sendsuggestion);
        assertEquals(Intent.ACTION_SENDTO, suggestion.getAction());
        assertEquals("mailto", suggestion.getData().getScheme());

        // About starts no activity; it shows a dialog whose close view dismisses it.
        assertNull(select(main, R.id.nav_about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.txtClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void darkThemeSettingIsReadByTheScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SwitchPreference) settings.findPreference("key_dark_theme")).setChecked(true);
        assertTrue(ScreenOnApp.preferences.getBoolean("key_dark_theme", false));
        assertEquals(R.style.DarkTheme, launchMain().get().getThemeResId());
        // Overlay drawing is withdrawn so that the popup stays open, since once both permissions
        // are granted it closes straight away.
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(R.style.popupThemeDark, Robolectric.buildActivity(PermissionActivity.class).setup().get().getThemeResId());
    }

    @Test
    public void sideBarSlidesWithTheListAndScrollsToALetter() {
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            // There is one app per letter except Q, labelled like "Mpp". Mpp sorts to index 12,
            // because A to M make 13 labels, and no label starts with Q.
            if (letter != 'Q') install("com.app" + letter, letter + "pp");
        }
        MainActivity main = launchMain().get();
        // The side bar is hidden until the list scrolls down.
        assertEquals(View.GONE, main.sideBarView.getVisibility());
        main.allAppsList.scrollBy(0, 30);
        main.allAppsList.scrollBy(0, 1);
        idleFor(1000);
        assertEquals(View.VISIBLE, main.sideBarView.getVisibility());
        assertFalse(main.sideBarHidden);

        float letterHeight = main.sideBarView.getHeight() / 26f;
        // 12.5 letter heights is the middle of slot 12, which maps to "M", so the list brings Mpp
        // to the top.
        touch(main, letterHeight * 12.5f); // M
        assertEquals(12, main.allAppsLayoutManager.findFirstVisibleItemPosition());
        touch(main, letterHeight * 16.5f); // Q: no app starts with it
        // A letter with no app leaves the first visible row at 12.
        assertEquals(12, main.allAppsLayoutManager.findFirstVisibleItemPosition());

        main.allAppsList.scrollBy(0, -30);
        main.allAppsList.scrollBy(0, -1);
        // Scrolling back up marks the side bar hidden.
        assertTrue(main.sideBarHidden);
    }

    static void touch(MainActivity main, float y) {
        long now = SystemClock.uptimeMillis();
        // A single down event at x = 5 is enough, since the side bar reports a letter on down as
        // well as on move.
        main.sideBarView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // A short idle lets the scroll take effect.
        idleFor(100);
    }

    @Test
    public void fifthLaunchPromptsToRateUntilRated() {
        launchMain();
        // The first launch sets up the preferences; the counter is then forced to 3, so the next
        // launch counts as the fourth.
        ScreenOnApp.preferences.edit().putInt("openCounter", 3).commit();
        MainActivity fourth = launchMain().get();
        assertNull(rateAction(fourth));
        // The fourth launch only increments the counter and shows no prompt.
        assertEquals(4, ScreenOnApp.preferences.getInt("openCounter", 0));

        MainActivity fifth = launchMain().get();
        // The fifth launch resets the counter to 0 and shows the rate snackbar.
        assertEquals(0, ScreenOnApp.preferences.getInt("openCounter", -1));
        rateAction(fifth).performClick();
        // The action marks the app rated and opens the store page for this package.
        assertTrue(ScreenOnApp.preferences.getBoolean("rated", false));
        assertEquals("com.draritro.screenonmanager", shadowOf(fifth).getNextStartedActivity().getData().getQueryParameter("id"));

        ScreenOnApp.preferences.edit().putInt("openCounter", 4).commit();
        // With rated set, a launch that reaches the fifth count again shows no prompt.
        assertNull(rateAction(launchMain().get()));
    }

    @Test
    public void missingOverlayPermissionOpensThePopup() {
        ActivityController<MainActivity> main = launchMain();
        // The permission is withdrawn after launch; the pause and resume make the main screen
        // check again.
        ShadowSettings.setCanDrawOverlays(false);
        main.pause().resume();
        Intent popup = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), popup.getComponent().getClassName());

        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, popup).setup();
        PermissionActivity permissions = controller.get();
        // Only the missing permission's row is shown, because usage access is still granted.
        assertEquals(View.GONE, permissions.usagePermissionRow.getVisibility());
        assertEquals(View.VISIBLE, permissions.overlayPermissionRow.getVisibility());
        permissions.overlayPermissionRow.performClick();
        // Tapping the row opens the system screen for the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(permissions).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With the grant back, resuming the popup finishes it after a delay.
        controller.pause().resume();
        idleFor(1000);
        assertTrue(permissions.isFinishing());
        // opened once both are granted: it just closes
        assertTrue(Robolectric.buildActivity(PermissionActivity.class, popup).setup().get().isFinishing());
    }

    @Test
    public void missingUsageAccessOpensThePopup() {
        ActivityController<MainActivity> main = launchMain();
        AppOpsManager appOps = context().getSystemService(AppOpsManager.class);
        // MODE_IGNORED is not MODE_ALLOWED, so hasUsageAccess now returns false.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(), AppOpsManager.MODE_IGNORED);
        main.pause().resume();
        Intent popup = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), popup.getComponent().getClassName());

        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, popup).setup().get();
        assertEquals(View.VISIBLE, permissions.usagePermissionRow.getVisibility());
        assertEquals(View.GONE, permissions.overlayPermissionRow.getVisibility());
        // The usage switch opens the usage access settings screen, and the save card then closes
        // the popup.
        permissions.usagePermissionSwitch.performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(permissions).getNextStartedActivity().getAction());
        permissions.saveCard.performClick();
        idleFor(1000);
        assertTrue(permissions.isFinishing());
    }
}
