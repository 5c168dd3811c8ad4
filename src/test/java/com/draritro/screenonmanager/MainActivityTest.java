/*
 * Robolectric tests of the main screen, with two launcher apps installed before each test. They
 * cover the sorted all-apps list and its rule switches, adding and removing rules through the
 * switches and the enabled-app cards, and editing a rule's level in the configure popup. They also
 * cover the alternating header hints and the master switch, which starts and stops the service and
 * is remembered across launches.
 */
package com.draritro.screenonmanager;

import static com.draritro.screenonmanager.TestApps.addRule;
import static com.draritro.screenonmanager.TestApps.context;
import static com.draritro.screenonmanager.TestApps.idle;
import static com.draritro.screenonmanager.TestApps.idleFor;
import static com.draritro.screenonmanager.TestApps.install;
import static com.draritro.screenonmanager.TestApps.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.data.AppRule;
import app.ui.adapter.AppViewHolder;

import com.draritro.screenonmanager.activities.ConfigureBrightnessActivity;
import com.draritro.screenonmanager.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The apps are installed out of order so that the list's sorting by label is exercised.
        install("com.zeta", "Zeta");
        install("com.alpha", "Alpha");
    }

    static AppViewHolder row(MainActivity main, int position) {
        // This gives the row's holder only while that row is laid out; otherwise it is null.
        return (AppViewHolder) main.allAppsList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void launchListsLauncherAppsSortedWithTheirRuleSwitches() {
        addRule("com.zeta", 0);
        MainActivity main = launchMain().get();

        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading all apps...", shadowOf(loading).getMessage().toString());
        // The loading dialog was shown with this message and has been dismissed once the list was
        // filled.
        assertFalse(loading.isShowing());
        assertTrue(main.enableSwitch.isChecked());
        assertNull(shadowOf(main).getNextStartedActivity()); // both permissions granted: no popup
        // There are three rows: the two installed apps and the Screen On row, sorted by label.
        assertEquals(3, main.allAppsList.getAdapter().getItemCount());
        String[] labels = {"Alpha", "Screen On", "Zeta"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], row(main, i).nameView.getText().toString());
            // Only Zeta, at index 2, has a rule, so only its switch is on.
            assertEquals(i == 2, row(main, i).enableSwitch.isChecked());
        }
        assertEquals("com.alpha", row(main, 0).packageView.getText().toString());
        assertTrue(row(main, 0).iconView.getDrawable() != null);
    }

    @Test
    public void switchingAnAppOnAndOffAddsAndRemovesItsRule() {
        MainActivity main = launchMain().get();
        // No rule is stored yet, so the empty view shows in place of the enabled cards.
        assertEquals(View.VISIBLE, main.emptyView.getVisibility());

        row(main, 0).enableSwitch.performClick();
        // on again: still one row
        main.new EnableToggleListener().onClick(row(main, 0).enableSwitch);
        // idle lets the queued database and list updates finish before they are read.
        idle();
        assertEquals(1, AppRule.loadByDomain(context(), "com.alpha").size());
        assertEquals(View.GONE, main.emptyView.getVisibility());
        assertEquals(View.VISIBLE, main.headerContainer.getVisibility());
        // The new rule appears as a card in the enabled list, labelled with the app's name.
        View card = main.enabledAppsList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alpha", ((TextView) card.findViewById(R.id.txtAppName)).getText().toString());

        row(main, 0).enableSwitch.performClick();
        idle();
        assertEquals(0, AppRule.loadByDomain(context(), "com.alpha").size());
        // With the last rule gone, the card list hides and the empty view returns.
        assertEquals(View.GONE, main.enabledAppsList.getVisibility());
        assertEquals(View.VISIBLE, main.emptyView.getVisibility());
    }

    @Test
    public void longPressOnACardRemovesItsRule() {
        addRule("com.alpha", 0);
        MainActivity main = launchMain().get();
        assertTrue(row(main, 0).enableSwitch.isChecked());

        main.enabledAppsList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        assertTrue(AppRule.loadAll(context()).isEmpty());
        assertEquals(View.VISIBLE, main.emptyView.getVisibility());
        // The long press also clears the matching switch in the all-apps list, keeping both lists
        // in step.
        assertFalse(row(main, 0).enableSwitch.isChecked());
    }

    @Test
    public void tapOnACardEditsItsRule() {
        // parseId takes the row id from the inserted URI's last segment; the edit intent must
        // carry the same id under _id.
        int id = (int) ContentUris.parseId(addRule("com.alpha", 0));
        MainActivity main = launchMain().get();
        main.enabledAppsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigureBrightnessActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("_id", -1));

        ConfigureBrightnessActivity popup = Robolectric.buildActivity(ConfigureBrightnessActivity.class, edit).setup().get();
        assertEquals("Alpha", popup.appName.getText().toString());
        // A stored level of 0 shows as auto-rotate.
        assertTrue(popup.autoRotateRadio.isChecked());
        popup.landscapeIcon.performClick();
        // The level is written as soon as an option is picked, before Save: landscape stores 1 and
        // portrait stores 2.
        assertEquals(1, AppRule.findById(id, context()).brightnessLevel);
        popup.portraitRadio.performClick();
        assertEquals(2, AppRule.findById(id, context()).brightnessLevel);
        popup.saveButton.performClick();
        // A second of idle time lets a delayed finish after Save run.
        idleFor(1000);
        assertTrue(popup.isFinishing());

        // A new popup for the same intent reads the stored level back, with portrait selected and
        // auto-rotate cleared.
        popup = Robolectric.buildActivity(ConfigureBrightnessActivity.class, edit).setup().get();
        assertTrue(popup.portraitRadio.isChecked());
        assertFalse(popup.autoRotateRadio.isChecked());
        // an id with no stored rule: nothing to edit
        assertTrue(Robolectric.buildActivity(ConfigureBrightnessActivity.class, new Intent().putExtra("_id", id + 1)).create().get().isFinishing());
    }

    static String nextHint(MainActivity main) {
        // This waits a full switch interval plus a second so that the fade between the labels is
        // over before alpha is compared.
        idleFor(main.labelSwitchInterval + 1000);
        // The two labels swap by alpha, and the more opaque one is the hint on screen.
        TextView shown = main.headerLabel.getAlpha() > main.headerLabelAlt.getAlpha() ? main.headerLabel : main.headerLabelAlt;
        return shown.getText().toString();
    }

    @Test
    public void headerLabelAlternatesItsTwoHintsWhileShown() {
        addRule("com.alpha", 0);
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        // The hints alternate on each interval, starting with the long-press hint.
        String[] hints = {"Long press to remove", "Tap on app to edit", "Long press to remove"};
        for (String hint : hints) {
            assertEquals(hint, nextHint(main));
        }
        controller.pause();
        // While paused the label does not switch: the same long-press hint is still shown a full
        // interval later.
        assertEquals("Long press to remove", nextHint(main));
        controller.resume();
        // Resuming restarts the alternation from where it stopped.
        assertEquals("Tap on app to edit", nextHint(main));
    }

    @Test
    public void masterSwitchStartsAndStopsTheServiceAndIsKept() {
        ActivityController<MainActivity> controller = launchMain();
        // With the master switch at its default of on, launching starts the service.
        Intent started = shadowOf(context()).getNextStartedService();
        assertEquals(ScreenOnService.class.getName(), started.getComponent().getClassName());

        controller.get().enableSwitch.performClick();
        // Turning the switch off stores false and stops the service.
        assertFalse(ScreenOnApp.preferences.getBoolean("prefIsAppEnabled", true));
        assertEquals(ScreenOnService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
        controller.pause().stop().destroy();

        MainActivity again = launchMain().get();
        // The relaunch reads the stored false, so the switch is off and no service is started.
        assertFalse(again.enableSwitch.isChecked());
        assertNull(shadowOf(context()).getNextStartedService());
    }
}
