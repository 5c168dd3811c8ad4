package app.screenon.main.listeners;

import com.draritro.screenonmanager.activities.MainActivity;

/**
 * Slides the activity's letter side bar in and out as its all-apps list scrolls.
 */
public class ScrollSyncListener extends MainActivity.SideBarScrollListener {

    public ScrollSyncListener(MainActivity activity) {
        // The listener is an inner class of MainActivity, so this qualified super call binds it to
        // this activity.
        activity.super();
    }
}
