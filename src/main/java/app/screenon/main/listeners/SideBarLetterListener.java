package app.screenon.main.listeners;

import com.draritro.screenonmanager.activities.MainActivity;
import com.draritro.screenonmanager.widgets.WaveSideBarView;

/**
 * Scrolls the all-apps list so that the first app whose label starts with the touched letter is
 * at the top; a letter with no app leaves the list where it is.
 */
public class SideBarLetterListener implements WaveSideBarView.OnTouchLetterChangeListener {

    public final MainActivity activity;

    public SideBarLetterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChange(String letter) {
        for (int i = 0; i < activity.installedApps.size(); i++) {
            // Both sides are upper-cased so that case does not matter. The first match in list
            // order wins.
            if (activity.installedApps.get(i).appName.toUpperCase().startsWith(letter.toUpperCase())) {
                // An offset of 0 puts the matched row at the very top.
                activity.allAppsLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
