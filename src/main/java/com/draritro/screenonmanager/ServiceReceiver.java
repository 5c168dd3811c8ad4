package com.draritro.screenonmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The service notification's button: switches the service off as the master switch does.
 */
public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("actionRotateNotif".equals(intent.getAction())) {
            // The switch is stored as off before the stop, so the main screen shows it off and
            // starts no service on its next launch.
            ScreenOnApp.preferences.edit().putBoolean("prefIsAppEnabled", false).commit();
            context.stopService(new Intent(context, ScreenOnService.class));
        }
    }
}
