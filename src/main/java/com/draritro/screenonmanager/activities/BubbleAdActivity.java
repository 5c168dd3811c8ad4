/*
 * Shows a title-less popup advertising one app, picked at random from four parallel arrays.
 * Tapping the icon or the download image opens that app's Play Store details page through the Play
 * Store app, tagged with this app's package as referrer. Tapping the close text finishes the
 * popup.
 */
package com.draritro.screenonmanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.screenonmanager.R;

import java.util.Random;

public class BubbleAdActivity extends Activity
		implements
			View.OnClickListener {

	public TextView adTitle, adSubTitle;
	public ImageView appIcon, downloadButton;
	public TextView closeButton;
	public int selectedIndex = 0;
	/**
	 * packageNames, titles, descriptions and icons are parallel arrays: index i in each describes
	 * the same app. selectedIndex is drawn from packageNames.length alone, so all four must keep
	 * the same length and order.
	 */
	public String[] packageNames = new String[] {
			"com.example.brightnessscheduler", "com.example.shotonlogofree",
			"com.light.paidappssales", "com.example.knobbyfree"

	};
	public String[] titles = new String[] {
			"Brightness Manager", "ShotOn Watermark on Photos",
			"Paid Apps Free", "Knobby Free"

	};
	public String[] descriptions = new String[] {
			"Automate Brightness per app",
			"Add ShotOn watermark to camera photos.",
			"Get daily updates for free app sales and offers.",
			"Dashing unique way to control volumes"

	};
	public int[] icons = new int[] {
			R.drawable.bubble_icon, R.drawable.logo_big,
			R.drawable.appsales_icon, R.drawable.knobby_icon

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bubblee_popup);

		Random rnd = new Random();
		// nextInt(4) yields 0 to 3 inclusive, one valid index into each of the four arrays.
		this.selectedIndex = rnd.nextInt(this.packageNames.length);
		adTitle = (TextView) findViewById(R.id.txtAdTitle);
		this.adTitle.setText(titles[selectedIndex]);
		adSubTitle = (TextView) findViewById(R.id.txtAdSubTitle);
		this.adSubTitle.setText(descriptions[selectedIndex]);
		appIcon = (ImageView) findViewById(R.id.imgAppIconAd);
		appIcon.setImageResource(icons[selectedIndex]);
		appIcon.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.txtClose);
		closeButton.setOnClickListener(this);
		downloadButton = (ImageView) findViewById(R.id.imgDownloadNowAd);
		downloadButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.imgAppIconAd :
			case R.id.imgDownloadNowAd :
				// With index 0 the built URI is
				// details?id=<packageNames[0]>&launch=true&referrer=<this package>.
				String packageName = packageNames[selectedIndex];
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri.Builder builder = Uri
						.parse("https://play.google.com/store/apps/details")
						.buildUpon();
				builder.appendQueryParameter("id", packageName);
				builder.appendQueryParameter("launch", "true");
				builder.appendQueryParameter("referrer", getPackageName());
				intent.setData(builder.build());
				// Restricting the intent to the Play Store package keeps the link from being
				// offered to browsers.
				intent.setPackage("com.android.vending");
				startActivity(intent);
				break;
			// Any other view id matches no case, so the switch does nothing for it.
			case R.id.txtClose :
				finish();
		}

	}

}
