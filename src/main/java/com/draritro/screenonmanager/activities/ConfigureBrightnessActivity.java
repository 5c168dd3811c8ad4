/*
 * Edits the brightnessLevel of one stored AppRule in a popup. onCreate loads the rule named by the
 * "_id" extra, shows its app name and icon, and checks the radio matching the stored level. Three
 * options, each a radio plus an icon, are available. Every option tap writes the new level at once
 * through AppRule.updateById, so the save card only plays the closing circular reveal, which
 * finishes the activity. On Lollipop and later the opening reveal runs once, after the first
 * layout.
 */
package com.draritro.screenonmanager.activities;

import app.core.utils.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.data.AppRule;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.ScreenOnApp;

public class ConfigureBrightnessActivity extends Activity
		implements
			View.OnClickListener {

	public CardView saveButton;
	public ImageView appIcon;
	public TextView appName, detailText;
	public RadioButton portraitRadio, landscapeRadio, autoRotateRadio;
	public AppRule rule;
	public ContentValues settingValues;
	public ImageView portraitIcon, landscapeIcon, autoRotateIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The dark theme must be set before super.onCreate so the popup's views inflate with it.
		if (ScreenOnApp.preferences.getBoolean("key_dark_theme", false)) {
			setTheme(R.style.popupThemeDark);
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_brightness_popup);

		// Reveal
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The view's width and height are 0 until it is laid out, so the reveal waits for the
			// first layout. The listener removes itself so later layout passes do not replay it.
			findViewById(R.id.viewTop).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					v.removeOnLayoutChangeListener(this);
					animateReveal(true);
				}
			});
		}

		detailText = (TextView) findViewById(R.id.txtDetail);
		detailText.setVisibility(View.GONE);

		// One ContentValues is reused for every write. Each handler clears it first so only
		// "_brightnesslevel" is sent.
		settingValues = new ContentValues();

		saveButton = (CardView) findViewById(R.id.viewSave);
		saveButton.setOnClickListener(this);

		appIcon = (ImageView) findViewById(R.id.imgAppIcon);
		appName = (TextView) findViewById(R.id.txtAppName);

		// radios
		landscapeRadio = (RadioButton) findViewById(R.id.rdLandscape);
		landscapeRadio.setOnClickListener(this);
		portraitRadio = (RadioButton) findViewById(R.id.rdPortrait);
		portraitRadio.setOnClickListener(this);
		autoRotateRadio = (RadioButton) findViewById(R.id.rdAutoRotate);
		autoRotateRadio.setOnClickListener(this);
		autoRotateIcon = (ImageView) findViewById(R.id.imgAutoRotate);
		autoRotateIcon.setOnClickListener(this);
		landscapeIcon = (ImageView) findViewById(R.id.imgLandscape);
		landscapeIcon.setOnClickListener(this);
		portraitIcon = (ImageView) findViewById(R.id.imgScreenOnOff);
		portraitIcon.setOnClickListener(this);

		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// When "_id" is absent, -1 is passed to findById. A null result makes the activity
				// finish below.
				int id = getIntent().getIntExtra("_id", -1);
				rule = AppRule.findById(id, ConfigureBrightnessActivity.this);
				getIntent().getStringExtra("_domainname");
			}
		}
		if (rule != null) {
			// The "default" rule gets a fixed label, the launcher icon and the detail text. It
			// also records "tipShown" as true with a synchronous commit.
			if (rule.domainName.equalsIgnoreCase("default")) {
				appName.setText("Default Rotation");
				detailText.setVisibility(View.VISIBLE);
				appIcon.setImageResource(R.mipmap.ic_launcher);
				ScreenOnApp.preferences.edit().putBoolean("tipShown", true)
						.commit();
			} else {
				appName.setText(AppUtils.getAppName(rule.domainName,
						ConfigureBrightnessActivity.this));
				Drawable icon = AppUtils.getAppIcon(rule.domainName,
						this);
				// getAppIcon can return null, in which case the layout's own image stays.
				if (icon != null) {
					appIcon.setImageDrawable(icon);
				}
			}
		} else {
			// No extras, or no stored rule with that id: there is nothing to edit.
			finish();
			return;
		}

		// Select the radio matching the saved level
		switch (rule.brightnessLevel) {
			case 0 :
				selectRotation(R.id.rdAutoRotate);
				break;
			case 1 :
				selectRotation(R.id.rdLandscape);
				break;
			case 2 :
				selectRotation(R.id.rdPortrait);
				break;
			default :

				break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Nothing is written here, because each option tap has already saved.
			// animateReveal(false) finishes the activity when its animation ends.
			case R.id.viewSave :
				animateReveal(false);
				break;
			case R.id.rdAutoRotate :
			case R.id.imgAutoRotate :
				selectRotation(R.id.rdAutoRotate);
				settingValues.clear();
				// The value is written immediately, using the same 0, 1 and 2 codes that onCreate
				// reads back.
				settingValues.put("_brightnesslevel", 0);
				AppRule.updateById(settingValues, rule.id,
						this);

				break;
			case R.id.rdPortrait :
			case R.id.imgScreenOnOff :
				selectRotation(R.id.rdPortrait);
				settingValues.clear();
				settingValues.put("_brightnesslevel", 2);
				AppRule.updateById(settingValues, rule.id,
						this);
				break;
			case R.id.rdLandscape :
			case R.id.imgLandscape :
				selectRotation(R.id.rdLandscape);
				settingValues.clear();
				settingValues.put("_brightnesslevel", 1);
				AppRule.updateById(settingValues, rule.id,
						this);

				break;
		}

	}

	/**
	 * All three icons are reset to their unselected images first. Then exactly one radio is
	 * checked and its icon swapped, which keeps the three radios mutually exclusive by hand. An id
	 * outside the three cases leaves every icon unselected and the radios unchanged.
	 */
	public final void selectRotation(int id) {

		portraitIcon.setImageResource(R.drawable.icn_phone_portrait);
		landscapeIcon.setImageResource(R.drawable.icn_phone_landscape);
		autoRotateIcon.setImageResource(R.drawable.icn_phone_autorotate);

		switch (id) {
			case R.id.rdPortrait :
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(true);
				autoRotateRadio.setChecked(false);
				portraitIcon.setImageResource(R.drawable.icn_phone_portrait_selected);
				break;
			case R.id.rdLandscape :
				landscapeRadio.setChecked(true);
				portraitRadio.setChecked(false);
				autoRotateRadio.setChecked(false);
				landscapeIcon.setImageResource(R.drawable.icn_phone_landscape_selected);
				break;
			case R.id.rdAutoRotate :
				landscapeRadio.setChecked(false);
				portraitRadio.setChecked(false);
				autoRotateRadio.setChecked(true);
				autoRotateIcon.setImageResource(R.drawable.icn_phone_autorotate_selected);
				break;
		}

	}

	public final void animateReveal(boolean appear) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			final View view = findViewById(R.id.viewTop);
			// The radius is the view's diagonal. For a 300x400 view it is 500, and from the
			// top-middle centre the farthest corner is hypot(150, 400) ≈ 427, so the full circle
			// covers the whole view.
			int finalRadius = (int) Math.hypot(view.getWidth(), view.getHeight());
			int cx = view.getWidth() / 2;
			// The circle's centre is the top middle of the view, in the view's own coordinates.
			int cy = 0;

			final Animator anim;
			if (appear) {
				anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
				// The view is made visible right after the animator is created, so it appears
				// growing from radius 0.
				view.setVisibility(View.VISIBLE);

			} else {
				anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, finalRadius, 0);
				// Hiding and finishing wait for the shrink to end so the closing animation is
				// seen.
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.INVISIBLE);
						finish();
					}
				});
			}
			// Both directions last 400 ms.
			anim.setDuration(400);
			anim.start();
		}
	}

}
