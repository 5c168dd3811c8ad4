/*
 * Popup that asks for usage access and overlay permission, hiding the row of any permission that
 * is already granted. Tapping a row or its switch opens the matching system settings screen. Each
 * time the popup returns, onResume unchecks the switch of any permission still missing and closes
 * the popup once both are granted. The popup animates in with a circular reveal after its first
 * layout and out with the reverse reveal, which calls finish when it ends; the save card triggers
 * the same exit.
 */
package com.draritro.screenonmanager.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import app.util.PermissionsAndLinks;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.ScreenOnApp;

public class PermissionActivity extends Activity implements View.OnClickListener {
    // views
    public SwitchCompat usagePermissionSwitch;
    public RelativeLayout usagePermissionRow;
    public SwitchCompat overlayPermissionSwitch;
    public RelativeLayout overlayPermissionRow;
    public CardView saveCard;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chkUsagePermission:
            case R.id.viewUsagePermission:
                Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(usageAccessIntent);
                break;

            case R.id.chkOverlayPermission:
            case R.id.viewOverlayPermission:
                // The package URI opens the overlay setting for this app.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
                break;
            // Save closes the popup with the reverse reveal whether or not the permissions were
            // granted.
            case R.id.viewSave:
                animateReveal(false);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        boolean isDark = ScreenOnApp.preferences.getBoolean("key_dark_theme", false);
        if(isDark) setTheme(R.style.popupThemeDark);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_popup);

        // The reveal waits for the first layout, because the view has no size before it; the
        // listener removes itself so later layouts do not replay the reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View myView = findViewById(R.id.viewTop);
            myView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top,
                                           int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    myView.removeOnLayoutChangeListener(this);

                    animateReveal(true);
                }
            });
        }

        usagePermissionRow = (RelativeLayout) findViewById (R.id.viewUsagePermission);
        usagePermissionRow.setOnClickListener(this);

        usagePermissionSwitch = (SwitchCompat) findViewById (R.id.chkUsagePermission);
        usagePermissionSwitch.setOnClickListener(this);

        overlayPermissionRow = (RelativeLayout) findViewById(R.id.viewOverlayPermission);
        overlayPermissionRow.setOnClickListener(this);

        overlayPermissionSwitch = (SwitchCompat) findViewById(R.id.chkOverlayPermission);
        overlayPermissionSwitch.setOnClickListener(this);

        saveCard = (CardView) findViewById(R.id.viewSave);
        saveCard.setOnClickListener(this);

        // show/hide permission rows
        if(PermissionsAndLinks.hasUsageAccess(this)) {
            usagePermissionRow.setVisibility(View.GONE);
        }

        if(PermissionsAndLinks.canDrawOverlays(this)) {
            overlayPermissionRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if permissions are given
        if(!PermissionsAndLinks.hasUsageAccess(this))
            usagePermissionSwitch.setChecked(false);
        if(!PermissionsAndLinks.canDrawOverlays(this))
            overlayPermissionSwitch.setChecked(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }

        // Once both permissions are granted, the popup closes itself on return from Settings. If
        // both were granted before it was first shown, its view is not attached yet, so it finishes.
        if(PermissionsAndLinks.hasUsageAccess(this) && PermissionsAndLinks.canDrawOverlays(this)) {
            if(findViewById(R.id.viewTop).isAttachedToWindow()) animateReveal(false);
            else finish();
        }
    }

    /**
     * The circle is centred at the view's horizontal middle and its top edge, in the view's own
     * coordinates. The radius is the view's diagonal; for a 300×400 view that is 500. Below API 21
     * nothing happens, so neither reveal nor finish() runs.
     */
    public final void animateReveal(boolean in) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View myView = findViewById(R.id.viewTop);

            // cx and cy first hold the width and height only to compute the radius; cx is then
            // reused as the horizontal centre.
            int cx = myView.getWidth();
            int cy = myView.getHeight();

            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(cx, cy);
            int y = 0;
            cx = myView.getWidth() / 2;

            // The inward reveal grows the circle from 0 to the full radius over 400 ms.
            if(in) {
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(myView, cx, y, 0, finalRadius);
                // make the view visible and start the animation
                myView.setVisibility(View.VISIBLE);
                anim.setDuration(400);
                anim.start();
            }
            else {
                // The outward reveal shrinks the circle to 0; when it ends, the view is hidden and
                // the activity finishes.
                Animator anim = ViewAnimationUtils.createCircularReveal(myView,
                        cx, y, finalRadius, 0);

                anim.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        myView.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });

                anim.setDuration(400);
                anim.start();
            }
        }
    }
}
