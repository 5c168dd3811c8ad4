/*
 * Main screen that shows the launchable installed apps and the apps that have stored brightness
 * rules, and keeps both lists in step with the rules stored through DBAppsContentProvider.
 * onCreate wires the views, starts LoadAppsTask to query launcher activities off the main thread,
 * and schedules a daily job. onResume reloads the rules through refreshAppLists, sends the user to
 * PermissionActivity when usage access or overlay permission is missing, and otherwise starts or
 * stops ScreenOnService from the saved enable flag. The toggle and long-press listeners write
 * rules to the provider and then call refreshAppLists, which rebuilds the enabled-apps adapter and
 * restarts the header hint loop on the shared Handler.
 */
package com.draritro.screenonmanager.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.AppUtils;
import app.ui.adapter.AppListAdapter;
import app.ui.adapter.SelectedAppsAdapter;
import app.data.AppRule;
import app.data.StringPair;
import app.screenon.main.listeners.RateClickListener;
import app.screenon.main.listeners.ScrollSyncListener;
import app.screenon.main.listeners.SideBarLetterListener;
import app.util.DismissClickListener;
import app.util.PermissionsAndLinks;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.SchedulingService;
import com.draritro.screenonmanager.ScreenOnApp;
import com.draritro.screenonmanager.ScreenOnService;
import com.draritro.screenonmanager.data.DBAppsContentProvider;
import com.draritro.screenonmanager.widgets.WaveSideBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Shown instead of the enabled list and its header whenever no rules are stored.
     */
    public TextView emptyView;
    public RecyclerView allAppsList;
    public RecyclerView enabledAppsList;
    /**
     * Rules read from storage; refreshAppLists and LoadAppsTask replace the whole list, while
     * turning a switch off removes one entry in place.
     */
    public List<AppRule> enabledApps;
    /**
     * Launcher apps sorted by label; null until LoadAppsTask has finished its background work.
     */
    public List<StringPair> installedApps;
    public AppListAdapter allAppsAdapter;
    public SelectedAppsAdapter enabledAppsAdapter;
    public LinearLayoutManager allAppsLayoutManager;
    public LinearLayoutManager enabledLayoutManager;
    public SwitchCompat enableSwitch;

    public TextView containerHeaderText;
    public WaveSideBarView sideBarView;
    public FrameLayout headerContainer;

    public ImageView drawerMenuButton;
    public DrawerLayout drawerLayout;

    /**
     * Created on the activity's thread and runs the header label loop; every pending callback is
     * cleared before rescheduling and on pause.
     */
    public Handler handler = new Handler();
    /**
     * Scroll distance collected in the direction that would change the side bar's state; reset to
     * 0 whenever the bar shows or hides.
     */
    public int scrollDelta = 0;
    public boolean sideBarHidden = true;

    /**
     * Two stacked labels that cross-fade; the one with the higher alpha is treated as the visible
     * one.
     */
    public TextView headerLabelAlt, headerLabel;
    public long labelsAnimationDuration;
    /**
     * X position of the visible label; cardWidth below is the x where the hidden label is parked.
     */
    public int leftOffset;
    public int cardWidth;
    /**
     * Milliseconds between label swaps, and also the delay before the first swap.
     */
    public int labelSwitchInterval = 8000;
    /**
     * Hint last shown. Any value other than the long-press hint falls to the default branch of the
     * swap, so the first swap always shows the long-press hint.
     */
    public String hintText = "Tap on app to edit";

    /**
     * Builds installedApps and reloads enabledApps in doInBackground, then on the UI thread in
     * onPostExecute closes the progress dialog and attaches a new AppListAdapter, so the adapter
     * is built only after both lists are ready.
     */
    public class LoadAppsTask extends AsyncTask <String, String, String> {
        public String result = "";
        public ProgressDialog progressDialog;

        public LoadAppsTask() {
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = ProgressDialog.show(MainActivity.this, "Please wait", "Loading all apps...");
        }

        @Override
        public String doInBackground(String... args) {
            // One entry per launcher activity, so an app with two launcher activities appears
            // twice.
            List<StringPair> appList = new ArrayList<StringPair>();

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The two flags occupy distinct bits, so adding them gives the same value as OR-ing
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            List<ResolveInfo> resolveInfoList =  getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                StringPair appObj = new StringPair();

                // set the application label
                ActivityInfo actInfo = info.activityInfo;
                String packageName = actInfo.applicationInfo.packageName;
                // The label comes from AppUtils for the package, not from the ResolveInfo.
                String appLabel = AppUtils.getAppName(packageName, MainActivity.this);

                appObj.packageName = packageName;
                appObj.appName = appLabel;
                appList.add(appObj);
            }
            // Assigned before sorting, so the next line sorts the field's list in place.
            installedApps = appList;

            // arrange alphabetical
            Collections.sort(installedApps, new AppLabelComparator());

            // update enabled apps list
            enabledApps = AppRule.loadAll(MainActivity.this);

            // The result string stays empty and onPostExecute does not read it.
            return this.result;
        }

        @Override
        public void onProgressUpdate(String... args) {
        }

        @Override
        public void onPostExecute(String result) {
            // The dialog opened in onPreExecute is closed before the list is shown.
            this.progressDialog.dismiss();
            // Gets the sorted apps, their count, a listener for the per-app switches and the
            // current rules.
            allAppsAdapter = new AppListAdapter(MainActivity.this,
                    installedApps,installedApps.size(),new EnableToggleListener(), enabledApps);
            allAppsList.setAdapter(allAppsAdapter);
        }
    }

    /**
     * Orders entries by label with String.compareTo, which is case-sensitive, so every uppercase
     * letter sorts before any lowercase one; for example "Zoom" comes before "app".
     */
    public class AppLabelComparator implements Comparator<StringPair> {
        @Override
        public int compare(StringPair obj1, StringPair obj2) {
            return obj1.appName.compareTo(obj2.appName);
        }
    }

    /**
     * A long press on a rule card deletes that rule; the card's tag holds the rule id as text, so
     * tag "7" deletes the row with id 7.
     */
    public class CardLongClickListener implements View.OnLongClickListener {
        public CardLongClickListener () {}
        @Override
        public boolean onLongClick(View view) {
            if(view.getId() == R.id.cardTop) {
                int id = Integer.parseInt(view.getTag().toString());
                AppRule.deleteById(id,MainActivity.this);
                // refreshAppLists reloads enabledApps first, so the new all-apps adapter below
                // sees the list without the deleted rule.
                refreshAppLists();
                allAppsAdapter= new AppListAdapter(MainActivity.this,
                        installedApps,installedApps.size(),new EnableToggleListener(), enabledApps);
                allAppsList.setAdapter(allAppsAdapter);
            }
            // Returns true for every view, which consumes the long press so no click follows it.
            return true;
        }
    }

    /**
     * Handles both the per-app enable switches, whose tag is the package name, and taps on rule
     * cards, whose tag is the rule id.
     */
    public class EnableToggleListener implements View.OnClickListener {
        public EnableToggleListener() {
        }

        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.chkEnable) {
                String packageName = view.getTag().toString();
                // The switch has already flipped by the time the click arrives, so isChecked gives
                // the new state.
                boolean checkedState = ((SwitchCompat)view).isChecked();
                if(!checkedState) { // switch turned off
                    AppRule recFound = null;
                    // Package names match ignoring case. Only the first match is removed from the
                    // in-memory lists, while every stored row for the package is deleted below.
                    for(AppRule rec : enabledApps) {
                        if(rec.domainName.equalsIgnoreCase(packageName)) {
                            recFound = rec;
                            break;
                        }
                    }
                    if(recFound != null) {
                        enabledApps.remove(recFound);
                        // The adapter's own enabledApps list is pruned as well.
                        allAppsAdapter.enabledApps.remove(recFound);
                    }
                    List<AppRule> records = AppRule.loadByDomain(MainActivity.this, packageName);
                    if(records.size() > 0) {
                        for(AppRule rec : records) {
                            // Deletes one row per call, using a selection built from the numeric
                            // id.
                            getContentResolver().delete(DBAppsContentProvider.CONTENT_URI, "_id=" + rec.id, null);
                        }
                    }
                    refreshAppLists();
                }
                else { // switch turned on
                    List<AppRule> existingRecords = AppRule.loadByDomain(MainActivity.this, packageName);
                    // Inserts only when no row exists for the domain, so repeated toggles never
                    // create duplicates. The new rule starts with the app's label as its name, empty
                    // status and zero brightness values.
                    if(existingRecords.size() == 0) {
                        ContentValues values = new ContentValues();
                        values.put("_statusflag", "");
                        values.put("_domainname", packageName);
                        values.put("_appname", AppUtils.getAppName(packageName, MainActivity.this));
                        values.put("_isautobrightness", 0);
                        values.put("_brightnesslevel", 0);
                        ContentUris.parseId(getContentResolver().insert(DBAppsContentProvider.CONTENT_URI, values));
                        refreshAppLists();
                    }
                }
            }
            else if(view.getId() == R.id.cardTop) {
                // The card's tag is the rule id; the popup edits that rule.
                Intent intent = new Intent(MainActivity.this, ConfigureBrightnessActivity.class);
                // The tag is parsed as an int and passed to ConfigureBrightnessActivity as the
                // extra "_id".
                intent.putExtra("_id", Integer.parseInt(view.getTag().toString()));
                startActivity(intent);
            }
        }
    }

    /**
     * Slides the letter side bar in after more than 25 pixels of positive dy and out after more
     * than 25 pixels of negative dy. For example, while the bar is hidden, three calls with dy 10
     * bring scrollDelta to 30, and the fourth call shows the bar.
     */
    public abstract class SideBarScrollListener extends RecyclerView.OnScrollListener {
        public SideBarScrollListener() {
        }

        // show or hide the side bar based on the accumulated scroll distance
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx ,int dy) {
            // The threshold is checked before this call's dy is added, so the state changes on the
            // call after the threshold is passed.
            if (sideBarHidden && scrollDelta > 25.0F) {
                sideBarView.setVisibility(View.VISIBLE);
                sideBarView.animate().translationX(0.0F).setInterpolator(new DecelerateInterpolator (2.0F)).start();
                scrollDelta = 0;
                sideBarHidden = false;
            }
            else if(!sideBarHidden && scrollDelta < -25.0F) {
                // Hiding slides the bar off by its own width; its visibility stays VISIBLE, it
                // just sits off-screen.
                sideBarView.animate().translationX(sideBarView.getWidth()).setInterpolator(new AccelerateInterpolator(2.0F)).start();
                scrollDelta = 0;
                sideBarHidden = true;
            }
            // Only movement toward the other state counts; scrolling the opposite way leaves the
            // counter as it is rather than reducing it.
            if((sideBarHidden && dy > 0)||(!sideBarHidden && dy< 0 )) {
                scrollDelta += dy;
            }
        }
    }

    /**
     * Clears every pending message on the handler, so repeated calls leave a single loop. When
     * rules exist, it posts a runnable that swaps the hint after labelSwitchInterval and then
     * reposts itself. With no rules nothing is posted and the header stays as it is.
     */
    public final void scheduleLabelAnimation() {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if(enabledApps != null && enabledApps.size() > 0) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    String text;

                    // The two hints alternate on every tick.
                    switch (hintText) {
                        case "Long press to remove":
                            text = "Tap on app to edit";
                            hintText = text;
                            break;
                        default:
                            text = "Long press to remove";
                            hintText = text;
                            break;
                    }

                    TextView current = headerLabel;
                    TextView next = headerLabelAlt;
                    // The more opaque label is the outgoing one; on a tie headerLabelAlt goes out
                    // and headerLabel comes in.
                    if (headerLabel.getAlpha() <= headerLabelAlt.getAlpha()) {
                        current = headerLabelAlt;
                        next = headerLabel;
                    }
                    // The incoming label jumps to x 0 and slides to leftOffset while the outgoing
                    // one fades and slides to cardWidth, where it waits hidden for the next swap.
                    next.setX(0);
                    int cardWidth = MainActivity.this.cardWidth;
                    next.setText(text);
                    ObjectAnimator nextAlphaAnim = ObjectAnimator.ofFloat(next, "alpha", 1f);
                    ObjectAnimator currentAlphaAnim = ObjectAnimator.ofFloat(current, "alpha", 0f);
                    ObjectAnimator nextXAnim = ObjectAnimator.ofFloat(next, "x", leftOffset);
                    ObjectAnimator currentXAnim = ObjectAnimator.ofFloat(current, "x", cardWidth);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(nextAlphaAnim, currentAlphaAnim, currentXAnim, nextXAnim);
                    animatorSet.setDuration(labelsAnimationDuration);
                    animatorSet.start();
                    // Re-run callback
                    handler.postDelayed(this, labelSwitchInterval);
                }
            }, labelSwitchInterval);
        }
    }

    /**
     * Reloads the rules and shows either the enabled list with its header or the empty text,
     * building a new SelectedAppsAdapter on each non-empty pass. It ends by restarting the label
     * loop, which runs only while rules exist.
     */
    public final void refreshAppLists() {
        enabledApps = AppRule.loadAll(this);
        if(enabledApps != null && enabledApps.size() > 0 && this.enabledAppsList != null) {
            emptyView.setVisibility(View.GONE);
            enabledAppsList.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            // set adapter for the enabled list
            enabledAppsAdapter = new SelectedAppsAdapter(enabledApps,
                    enabledApps.size(),new EnableToggleListener(),this, new CardLongClickListener());
            enabledAppsList.setAdapter(enabledAppsAdapter);
        }
        else {
            enabledAppsList.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        scheduleLabelAnimation();
    }

    /**
     * Starts or stops ScreenOnService to match the saved flag, which counts as on when it was
     * never written.
     */
    public final void updateScreenOnService() {
        boolean screenon_state = 	ScreenOnApp.preferences.getBoolean("prefIsAppEnabled", true);
        Intent screenon 	= new Intent(this, ScreenOnService.class);

        if (screenon_state) {
            startService(screenon);
        } else {
            stopService(screenon);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press before the activity does.
        if(this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Every item, including ids not matched below, closes the drawer and reports the selection as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_setting) {
            startActivity(new Intent (this,SettingActivity.class));
        } else if (id == R.id.nav_rate) {
            PermissionsAndLinks.openStorePage(this);
        } else if (id == R.id.nav_about) {
            // The about dialog has no title and uses the dialog_about layout, whose close text
            // dismisses it.
            final AlertDialog about_dialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = LayoutInflater.from(this);
            about_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View info_view = inflater.inflate(R.layout.dialog_about, null);
            TextView closeText = (TextView)info_view.findViewById(R.id.txtClose);

            // add button listeners
            closeText.setOnClickListener(new DismissClickListener(about_dialog));

            about_dialog.setView(info_view);
            about_dialog.show();
        } else if (id == R.id.nav_sendsuggestion) {
            PermissionsAndLinks.sendSuggestion(this);
        } else if (id == R.id.nav_moreapps) {
            PermissionsAndLinks.openMoreApps(this);
        }

        this.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeftDrawerMenu:
                // Opens by LEFT, while the other drawer calls use START; the two match only in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.chkAppEnable:
                // commit writes the flag synchronously, so updateScreenOnService reads the new
                // value.
                ScreenOnApp.preferences.edit().putBoolean("prefIsAppEnabled",enableSwitch.isChecked()).commit();
                updateScreenOnService();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // the dark style.
        boolean isDark = ScreenOnApp.preferences.getBoolean("key_dark_theme", false);
        if(isDark) setTheme(R.style.DarkTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        headerContainer = (FrameLayout)findViewById(R.id.viewContainerHeader);
        headerContainer.setVisibility(View.GONE);

        labelsAnimationDuration = getResources().getInteger(R.integer.labels_animation_duration);
        leftOffset = getResources().getDimensionPixelSize(R.dimen.left_offset);
        cardWidth = getResources().getDimensionPixelSize(R.dimen.card_width);

        headerLabel = findViewById(R.id.txtContainerHeader);
        headerLabelAlt = findViewById(R.id.txtContainerHeader2);
        // Starting layout for the label swap: headerLabel is visible at leftOffset, and
        // headerLabelAlt is transparent and parked at cardWidth.
        headerLabel.setX(leftOffset);
        headerLabelAlt.setX(cardWidth);
        headerLabelAlt.setAlpha(0.0F);

        sideBarView = (WaveSideBarView) findViewById(R.id.side_view);
        drawerMenuButton = (ImageView)findViewById(R.id.imgLeftDrawerMenu);
        drawerMenuButton.setOnClickListener(this);

        enableSwitch = (SwitchCompat)findViewById(R.id.chkAppEnable);
        // Taps on the switch and on the drawer button both go to this activity's onClick.
        enableSwitch.setOnClickListener(this);
        boolean isAppEnabled = ScreenOnApp.preferences.getBoolean("prefIsAppEnabled", true);
        enableSwitch.setChecked(isAppEnabled);

        this.containerHeaderText = (TextView)findViewById(R.id.txtContainerHeader);
        emptyView = (TextView)findViewById(R.id.txtEmptyView);
        emptyView.setVisibility(View.VISIBLE);

        ScreenOnApp.preferences.getInt("openCount", 0);
        this.enabledAppsList = (RecyclerView)findViewById(R.id.recyclerViewEnabledApps);
        this.enabledAppsList.setHasFixedSize(true);
        this.enabledLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Replaces the constructor's vertical orientation, so the enabled apps scroll
        // horizontally.
        this.enabledLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.enabledAppsList.setLayoutManager(this.enabledLayoutManager);

        this.allAppsList = (RecyclerView)findViewById(R.id.recyclerViewAllApps);
        this.allAppsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.allAppsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.allAppsList.setLayoutManager(this.allAppsLayoutManager);

        sideBarView.setVisibility(View.GONE);
        sideBarView.setOnTouchLetterChangeListener(new SideBarLetterListener(this));

        // The all-apps list has a ScrollSyncListener attached; SideBarScrollListener is not
        // attached here.
        this.allAppsList.addOnScrollListener(new ScrollSyncListener(this));

        // animate header label
        scheduleLabelAnimation();

        // load already enabled apps from db
        enabledApps = AppRule.loadAll(this);
        // load installed apps in background
        new LoadAppsTask().execute("");

        // Schedules a persisted daily job with id 1 that needs a non-roaming network. Cancelling
        // id 1 first and then scheduling leaves a single job with that id.
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );
            ComponentName jobService = new ComponentName( context, SchedulingService.class );

            // 24 * 3600 * 1000 is 86,400,000 ms, one day, which fits in an int.
            JobInfo.Builder builder = new JobInfo.Builder( 1, jobService )
                    .setPeriodic( 24 * 3600 * 1000 )
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                    .setPersisted(true);

            JobInfo jobInfo = builder.build();
            scheduler.cancel( jobInfo.getId() );
            scheduler.schedule( jobInfo );
        }

        // While the app is not rated, each onCreate adds 1 to the counter. On the fifth creation
        // the count is 5, which passes 4, so the snackbar shows and 0 is stored; the prompt
        // therefore repeats every fifth creation.
        boolean isRated = ScreenOnApp.preferences.getBoolean("rated", false);
        if(!isRated) {
            int counter = ScreenOnApp.preferences.getInt("openCounter", 0) + 1;
            int countToCompare = 4;
            if(counter > countToCompare) {
                counter = 0;
                Snackbar snackBar = Snackbar.make(allAppsList, "If you like the app, please review and rate app on playstore.", Snackbar.LENGTH_INDEFINITE);
                RateClickListener rateClickListener = new RateClickListener(this);
                String actionText = "Rate";

                snackBar.setAction(actionText, rateClickListener);
                snackBar.show();
            }
            ScreenOnApp.preferences.edit().putInt("openCounter",counter).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The label loop stops here; onResume restarts it through refreshAppLists.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here picks up rules that changed while the activity was paused.
        refreshAppLists();

        // A missing permission of either kind opens the same popup and skips the service update;
        // the service is started or stopped only when both permissions are granted.
        Intent showPopup = new Intent(this, PermissionActivity.class);

        // check for usage access permission
        if(!PermissionsAndLinks.hasUsageAccess(this)) {
            startActivity(showPopup);
            return;
        }

        // check for overlay permission
        if(!PermissionsAndLinks.canDrawOverlays(this)) {
            startActivity(showPopup);
            return;
        }

        updateScreenOnService();
    }
}
