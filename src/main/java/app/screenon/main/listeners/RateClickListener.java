package app.screenon.main.listeners;

import android.view.View;

import app.util.PermissionsAndLinks;

import com.draritro.screenonmanager.ScreenOnApp;
import com.draritro.screenonmanager.activities.MainActivity;

/**
 * The rate prompt's action: marks the app rated, so no prompt follows, and opens its store page.
 */
public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses commit, not apply, so the flag is written before the store opens; once stored,
        // later launches show no prompt.
        ScreenOnApp.preferences.edit().putBoolean("rated", true).commit();
        PermissionsAndLinks.openStorePage(activity);
    }
}
