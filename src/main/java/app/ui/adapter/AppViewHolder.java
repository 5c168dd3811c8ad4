/*
 * Shows one app row: its icon, name, package and a switch that reflects whether a saved rule
 * exists for the package. The constructor reads the dark-theme preference once. bind then fills
 * the views and tags both the row and the switch with the package name, so the one shared click
 * listener can tell from the clicked view which app was tapped.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.AppUtils;
import app.data.AppRule;
import app.data.StringPair;

import com.draritro.screenonmanager.R;
import com.draritro.screenonmanager.ScreenOnApp;


public class AppViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
	public final TextView nameView;
	public final TextView packageView;
	public final View rowView;
	public final SwitchCompat enableSwitch;
    public View.OnClickListener clickListener;
    public boolean darkTheme;

    public AppViewHolder(View rowView, View.OnClickListener clickListener) {
		super(rowView);
		this.nameView = rowView.findViewById(R.id.txtAppName);
		this.packageView = rowView.findViewById(R.id.txtPackageName);
		this.iconView = rowView.findViewById(R.id.imgAppIcon);
		this.rowView = rowView;
		this.enableSwitch = rowView.findViewById(R.id.chkEnable);
        this.clickListener = clickListener;

        SharedPreferences preferences = ScreenOnApp.preferences;
		// Read once per holder, so a theme change only shows in holders created afterwards.
		this.darkTheme = preferences.getBoolean("key_dark_theme",false);
	}

	void bind(StringPair pair, Context context) {
		Drawable icon = AppUtils.getAppIcon(pair.packageName, context);
		// The switch is on when the package already has a saved rule
		boolean isPackageEnabled = AppRule.loadAll(context)
				.stream()
				.anyMatch( item -> item.domainName.equalsIgnoreCase(pair.packageName));
		this.enableSwitch.setChecked(isPackageEnabled);
		this.nameView.setText(pair.appName);
		this.packageView.setText(pair.packageName);
		this.iconView.setImageDrawable(icon);
		// Both tags hold the package name, because the same listener handles clicks on the row and
		// on the switch.
		this.rowView.setTag(pair.packageName);
		this.enableSwitch.setTag(pair.packageName);
		this.rowView.setOnClickListener(clickListener);
		this.enableSwitch.setOnClickListener(clickListener);
		// Only the name color follows the theme; the package text keeps the color from the layout.
		if(this.darkTheme)
			this.nameView.setTextColor(Color.WHITE);
		else
			this.nameView.setTextColor(Color.BLACK);
	}
}
