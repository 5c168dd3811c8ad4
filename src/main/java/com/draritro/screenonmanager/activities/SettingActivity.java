package com.draritro.screenonmanager.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.ScreenOnApp;

/**
 * The settings screen: the dark theme switch, stored as key_dark_theme in the app's preferences.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, or the views are built with the default
        // theme.
        if (ScreenOnApp.preferences.getBoolean("key_dark_theme", false)) setTheme(R.style.DarkTheme);
        super.onCreate(savedInstanceState);
        // The preferences write to the default file, the same one ScreenOnApp.preferences reads.
        addPreferencesFromResource(R.xml.settings);
    }
}
